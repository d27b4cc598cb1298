// Stand-in for Google Mobile Ads' banner AdView (no registry here serves the SDK): an empty grey
// view that layouts inflate; it loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE0E0E0);
	}

	public void loadAd(AdRequest request) {
	}
}
