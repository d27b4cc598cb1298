// Stand-in for Google Mobile Ads' InterstitialAd (no registry here serves the SDK): loadAd reports
// onAdLoaded after a short delay on the main looper, as the service answers over the network, and
// show() writes one log line (tag "Ads") and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Always succeeds and ignores the request; the real SDK can call onAdFailedToLoad instead.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdLoaded();
			}
		}, 1000);
	}

	public void show() {
		Log.i("Ads", "interstitial shown: " + adUnitId);
	}
}
