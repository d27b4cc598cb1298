/*
 * Shared Robolectric helpers. waitFor and idle advance the paused main looper in 10 ms steps while
 * real time passes too, so background threads and looper work move together. QUIET paces fake
 * microphone reads, and centre compares images by a single pixel.
 */
package com.cyvano.apps.dance.baby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part in the tests: the main looper, taps by text, images, the microphone. */
final class TestHost {
	/** A microphone in a quiet room that answers in about real time. */
	static final ShadowAudioRecord.AudioRecordSource QUIET = new ShadowAudioRecord.AudioRecordSource() {
		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
			try {
				// Sleeping 20 ms per read keeps a recording loop from spinning.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag, so the caller's next wait() still sees it.
				Thread.currentThread().interrupt();
			}
			// Writes nothing: the caller's buffer keeps what it held, zeros if freshly made, which
			// reads as silence.
			return size;
		}
	};

	/** Runs the main looper (10 ms of its clock a step) until done holds, for 4 s at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 400 steps of 10 ms give the 4 s bound; the assert then fails the test.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
			step();
		assertTrue(done.getAsBoolean());
	}

	static void idle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 10)
			step();
	}

	private static void step() throws InterruptedException {
		// The real sleep gives other threads wall time to match the looper clock's advance.
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Whether the front page shows all that the link server sent: grid, new app, talking icon. */
	static boolean linksShown(Activity page) {
		return page.findViewById(R.id.gridView1) != null
				&& page.findViewById(R.id.newapp_lay).getVisibility() == View.VISIBLE
				&& page.findViewById(R.id.talking_icon).getBackground() != null;
	}

	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Taps the first match; if there is none, get(0) throws.
		found.get(0).performClick();
	}

	/** The colour at the centre of an image, or of an animation's first frame. */
	static int centre(Drawable drawable) {
		if (drawable instanceof AnimationDrawable)
			drawable = ((AnimationDrawable) drawable).getFrame(0);
		// Throws ClassCastException for anything that is not a bitmap.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Starts the baby screen with a quiet microphone and the raw sounds known to the player. */
	static MainActivity babyScreen() {
		ShadowAudioRecord.setSource(QUIET);
		// Every media source reports a 1000 ms length and no preparation delay, so players prepare
		// at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
}
