package com.cyvano.apps.dance.baby;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

/**
 * A one-shot thread plays one buffer on its own AudioTrack and releases the track at the end.
 * Create a new instance for each playback.
 */
public class Playback extends Thread {
	public static final String TAG = Playback.class.getSimpleName();
	/**
	 * This rate is static and findAudioTrack overwrites it, so a rate chosen once becomes the
	 * first rate tried by later instances.
	 */
	private static int frequency = 40000;
	private static final int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private static final int[] mSampleRates = {44100, 22050,16000, 11025, 8000};
	private volatile boolean isPlay = false;
	private byte[] array;
	private int size;
	private int bufSize;
	/**
	 * The constructor sets this track to findAudioTrack's result, which can be null.
	 */
	private AudioTrack audioTrack;
	private Handler  handler;

	public Playback(Handler handler) {
		this.handler = handler;
		audioTrack = findAudioTrack();
	}

	/**
	 * Rates are tried in this order: the current frequency, then twice Record.FREQUENCY, then
	 * 44100 down to 8000. It returns null when none yields an initialized track.
	 */
	public AudioTrack findAudioTrack(){
		AudioTrack at = null;
		bufSize = AudioTrack.getMinBufferSize(frequency, CHANNEL, ENCODING);
		if(bufSize != AudioTrack.ERROR_BAD_VALUE){
			at = new AudioTrack(AudioManager.STREAM_SYSTEM, frequency, CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
			// Construction can succeed while the track stays uninitialized, so the state is
			// checked.
			if(at.getState() == AudioTrack.STATE_INITIALIZED){
				return at;
			}
			at.release();
		}

		frequency = Record.FREQUENCY * 2;
		bufSize = AudioTrack.getMinBufferSize(frequency, CHANNEL, ENCODING);
		if(bufSize != AudioTrack.ERROR_BAD_VALUE){
			at = new AudioTrack(AudioManager.STREAM_SYSTEM, frequency, CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
			if(at.getState() == AudioTrack.STATE_INITIALIZED){
				return at;
			}
			at.release();
		}

		for (int rate : mSampleRates) {
			try {
				bufSize = AudioTrack.getMinBufferSize(rate, CHANNEL, ENCODING);
				if (bufSize != AudioTrack.ERROR_BAD_VALUE) {
					frequency = rate;
					at = new AudioTrack(AudioManager.STREAM_SYSTEM, frequency, CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
					if(at.getState() == AudioTrack.STATE_INITIALIZED){
						return at;
					}
					at.release();
				}
			} catch (Exception e) {
				e.printStackTrace();				
			}
		}
		return null;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void stopPlay() {

		System.gc();
		if (audioTrack != null) {
			audioTrack.stop();
			audioTrack.release();
		}
		isPlay = false;
	}
	/**
	 * Call this before start(). The first size bytes of array are written.
	 */
	public void setData(int size, byte [] array){
		this.size = size;
		this.array = array;

	}

	@Override
	public void run() {
		try {
			isPlay = true;
			audioTrack.play();
			// In MODE_STREAM, write blocks until all bytes are queued, and stop lets the queued
			// audio finish.
			audioTrack.write(array, 0, size);
			audioTrack.stop();
			audioTrack.release();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Message 0 restarts listening after the buffer is played, or fails to play (no track);
			// none is sent once stopPlay has run.
			if(isPlay)
				handler.sendEmptyMessage(0);
			isPlay = false;
		}
	}
}
