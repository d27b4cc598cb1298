/*
 * Robolectric tests of the baby screen. Each test starts MainActivity through TestHost.babyScreen
 * with a quiet microphone, then drives its buttons and its Record thread. Poses are checked by
 * centre pixel, and sounds through the shadow media player and audio track.
 */
package com.cyvano.apps.dance.baby;

import static com.cyvano.apps.dance.baby.TestHost.QUIET;
import static com.cyvano.apps.dance.baby.TestHost.centre;
import static com.cyvano.apps.dance.baby.TestHost.idle;
import static com.cyvano.apps.dance.baby.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private MainActivity baby;

	@Before
	public void open() {
		baby = TestHost.babyScreen();
	}

	private Record record() {
		// The activity keeps its Record in a private field, which is read here by reflection.
		return ReflectionHelpers.getField(baby, "record");
	}

	private boolean shows(int pose) {
		// A pose counts as shown when the baby image's background and the pose drawable have the
		// same centre pixel.
		return centre(baby.imgbaby.getBackground()) == centre(baby.getDrawable(pose));
	}

	/** Feeds the given thread's microphone with samples of the given level, others stay quiet. */
	private static void microphone(Thread listener, int[] level) {
		// level is a one-element array so the test can change the loudness while the thread is
		// reading.
		ShadowAudioRecord.AudioRecordSource samples = new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Each 16-bit sample is written little-endian, as Record.amplitude reads it: 10000
				// becomes bytes 0x10, 0x27.
				for (int i = offset; i + 1 < offset + size; i += 2) {
					data[i] = (byte) level[0];
					data[i + 1] = (byte) (level[0] >> 8);
				}
				return QUIET.readInByteArray(data, offset, size, blocking);
			}
		};
		// Any other thread hears QUIET, for example the app's own listener when a test builds its
		// own Record.
		ShadowAudioRecord.setSourceProvider(recorder -> Thread.currentThread() == listener ? samples : QUIET);
	}

	@Test
	public void opensListeningInTheNormalPose() throws Exception {
		assertTrue(shows(R.drawable.baby_normal));
		assertTrue(baby.findViewById(R.id.adView1).isShown());
		assertEquals("talk", baby.btntalk.getTag());
		waitFor(() -> record().isRec());
	}

	@Test
	public void talkRepeatsSpeechInAHighVoice() throws Exception {
		Record record = record();
		int[] level = { 10000 };
		microphone(record, level);
		boolean[] talking = { false };
		int[] played = { 0, 0 };
		// For every chunk played, notes whether the talk pose was showing, and keeps the total
		// bytes and the sample rate.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			talking[0] = shows(R.drawable.baby_talk);
			played[0] += data.length;
			played[1] = format.getSampleRate();
		});
		waitFor(() -> shows(R.drawable.baby_listen));
		// Silence ends the clip. The app then plays it back at a rate above FREQUENCY, a higher
		// voice, and returns to the normal pose, listening again.
		level[0] = 0;
		waitFor(() -> played[0] > 0 && shows(R.drawable.baby_normal) && record.isRec());
		assertTrue(talking[0]);
		assertTrue(played[1] > Record.FREQUENCY);

		// Tapping talk stops listening, so 300 ms of loud input leaves the pose normal. A second
		// tap resumes, and loudness brings back the listen pose.
		baby.btntalk.performClick();
		assertFalse(record.isRec());
		level[0] = 10000;
		idle(300);
		assertTrue(shows(R.drawable.baby_normal));
		baby.btntalk.performClick();
		waitFor(() -> shows(R.drawable.baby_listen));
		baby.btntalk.performClick();
	}

	@Test
	public void recordCapturesFromTheThresholdUntilSilenceOrTheLimit() throws Exception {
		ArrayList<Message> sent = new ArrayList<Message>();
		// Messages arrive on the main looper, so only while waitFor or idle runs it.
		// Message.obtain copies each one because the looper recycles it after handleMessage.
		Record record = new Record(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(Message.obtain(msg));
			}
		});
		// 1999 is one below THRESHOLD, so 300 ms of it sends nothing.
		int[] level = { 1999 };
		microphone(record, level);
		record.start();
		record.startRecord();
		idle(300);
		assertTrue(sent.isEmpty());

		// In the first pair, exactly 2000 starts a clip and silence then ends it under the limit.
		// In the second, 30000 never goes quiet, so the 441000-byte cap ends it.
		for (int[] speech : new int[][] { { 2000, 0 }, { 30000, 30000 } }) {
			sent.clear();
			record.startRecord();
			level[0] = speech[0];
			waitFor(() -> sent.size() == 1);
			assertEquals(2, sent.get(0).what);
			level[0] = speech[1];
			waitFor(() -> sent.size() == 2);
			Bundle data = sent.get(1).getData();
			assertEquals(1, sent.get(1).what);
			assertFalse(record.isRec());
			assertEquals(data.getInt("size"), data.getByteArray("array").length);
			int limit = Record.FREQUENCY * 4 * 5;
			assertTrue(speech[1] == 0 ? data.getInt("size") < limit : data.getInt("size") >= limit);
		}

		record.startRecord();
		level[0] = 30000;
		waitFor(() -> sent.size() == 3);
		// Stopping mid-clip discards the clip: 800 ms of silence, more than the 500 ms that would
		// end one, brings no further message.
		record.stopRecord();
		level[0] = 0;
		idle(800);
		assertEquals(3, sent.size());
	}

	private MediaPlayer player(int mode) {
		return new MediaPlayer[] { baby.mediaPlayer_dance, baby.mediaPlayer_cry, baby.mediaplayer_laugh,
				baby.mediaPlayer_sleep }[mode];
	}

	@Test
	public void eachModeShowsItsPoseAndLoopsItsSound() {
		View[] buttons = { baby.btndance, baby.btncry, baby.btnlaugh, baby.btnsleep };
		int[] poses = { R.drawable.baby_dance, R.drawable.baby_cry, R.drawable.baby_laugh, R.drawable.baby_sleep };
		MediaPlayer previous = null;
		for (int mode = 0; mode < 4; mode++) {
			buttons[mode].performClick();
			assertTrue(shows(poses[mode]));
			assertTrue(player(mode).isPlaying() && player(mode).isLooping());
			assertFalse(record().isRec());
			if (previous != null)
				assertFalse(previous.isPlaying());
			buttons[mode].performClick();
			assertTrue(shows(R.drawable.baby_normal));
			assertFalse(player(mode).isPlaying());
			// The third tap restarts the mode, so the previous player is still playing at the next
			// mode's first tap and must be stopped by it.
			buttons[mode].performClick();
			previous = player(mode);
		}
	}

	@Test
	public void everyThirdModeTapRequestsAnInterstitial() throws Exception {
		baby.btndance.performClick();
		baby.btntalk.performClick();
		baby.btncry.performClick();
		// There is no toast after the first three taps. The fourth brings the ad toast, and then
		// one interstitial after the stub's load.
		assertNull(ShadowToast.getTextOfLatestToast());
		baby.btnlaugh.performClick();
		assertEquals("Please wait ad loading...", ShadowToast.getTextOfLatestToast());
		idle(1500);
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
	}

	@Test
	public void soundButtonStopsAndResumesTheLoop() throws Exception {
		View sound = baby.getWindow().getDecorView().findViewWithTag("On");
		baby.btncry.performClick();
		sound.performClick();
		assertEquals("Off", sound.getTag());
		assertEquals(centre(baby.getDrawable(R.drawable.sound_off)), centre(sound.getBackground()));
		assertFalse(baby.mediaPlayer_cry.isPlaying());
		// With sound off, choosing sleep shows the pose but creates no player; turning sound on
		// creates the player and starts its loop.
		baby.btnsleep.performClick();
		assertTrue(shows(R.drawable.baby_sleep));
		assertNull(baby.mediaPlayer_sleep);
		sound.performClick();
		assertEquals("On", sound.getTag());
		assertEquals(centre(baby.getDrawable(R.drawable.sound_on)), centre(sound.getBackground()));
		assertTrue(baby.mediaPlayer_sleep.isPlaying() && baby.mediaPlayer_sleep.isLooping());

		baby.btntalk.performClick();
		waitFor(() -> record().isRec());
		// Toggling sound off and on while listening leaves listening off.
		sound.performClick();
		sound.performClick();
		assertFalse(record().isRec());
	}

	@Test
	public void backStopsSoundAndRecordingAndOpensFrontPage() throws Exception {
		baby.btnlaugh.performClick();
		baby.onBackPressed();
		assertFalse(baby.mediaplayer_laugh.isPlaying());
		assertEquals(FirstPage.class.getName(), shadowOf(baby).getNextStartedActivity().getComponent().getClassName());
		assertTrue(baby.isFinishing());

		baby = TestHost.babyScreen();
		waitFor(() -> record().isRec());
		baby.onBackPressed();
		assertFalse(record().isRec());
	}
}
