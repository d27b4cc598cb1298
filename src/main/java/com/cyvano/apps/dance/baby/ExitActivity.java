/*
 * Confirms leaving the app: yes_click only finishes this screen, while no_click starts FirstPage
 * again before finishing.
 */
package com.cyvano.apps.dance.baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Asks whether to leave the app: Yes ends it, No goes back to FirstPage.
 */
public class ExitActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exit);
	}

	public void yes_click(View v) {
		finish();
	}

	public void no_click(View v) {
		startActivity(new Intent(getApplicationContext(), FirstPage.class));
		finish();
	}
}
