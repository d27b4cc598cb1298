/*
 * Turns the system's close-dialogs broadcast into home-key callbacks: startWatch registers an
 * anonymous receiver that reads the broadcast's "reason" extra and calls the listener. Set the
 * listener before starting, since the receiver calls it without a null check; every other reason
 * is ignored.
 */
package com.cyvano.apps.dance.baby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the home key closes the system dialogs: reason "homekey" is a home
 * press, "recentapps" a long press.
 */
public class HomeWatcher {
	private final Context mContext;
	private OnHomePressedListener mListener;

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	public HomeWatcher(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		mContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra("reason");
				// Comparing from the literal side keeps a missing extra (null) from throwing.
				if ("homekey".equals(reason))
					mListener.onHomePressed();
				else if ("recentapps".equals(reason))
					mListener.onHomeLongPressed();
			}
		}, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
}
