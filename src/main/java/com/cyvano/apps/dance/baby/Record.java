/*
 * Runs voice capture on its own thread for a Handler. run reads microphone chunks outside the
 * lock, then under it skips, appends or finishes a clip. Each pause, whether from stopRecord or
 * from a finished clip, stops the recorder and clears the capture before waiting.
 */
package com.cyvano.apps.dance.baby;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;

/**
 * Listens on the microphone while recording is on. Speech louder than THRESHOLD begins a capture
 * and sends message 2; once the speech has been quiet for half a second, or the capture reaches
 * MAX_SECONDS, recording stops and message 1 carries the captured bytes ("size", "array").
 * The thread lives on after stopRecord() and waits until startRecord().
 */
public class Record extends Thread {
	public static final int FREQUENCY = 22050;
	private static final int CHANNEL = AudioFormat.CHANNEL_IN_STEREO;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	/** Bytes of one second of 16-bit stereo sound. */
	private static final int BYTES_PER_SECOND = FREQUENCY * 4;
	private static final int THRESHOLD = 2000;
	private static final int MAX_SECONDS = 5;
	private boolean isRec = false;
	private final Handler handler;

	public Record(Handler handler) {
		this.handler = handler;
	}

	public synchronized boolean isRec() {
		return isRec;
	}

	public synchronized void startRecord() {
		isRec = true;
		// Wakes the wait in run; stopRecord needs no notify because that wait only waits for true.
		notifyAll();
	}

	public synchronized void stopRecord() {
		isRec = false;
	}

	@Override
	public void run() {
		int bufSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY, CHANNEL, ENCODING, bufSize);
		byte[] buffer = new byte[bufSize];
		ByteArrayOutputStream capture = new ByteArrayOutputStream();
		int quietBytes = 0;
		try {
			while (true) {
				synchronized (this) {
					if (!isRec) {
						audioRecord.stop();
						capture.reset();
						while (!isRec)
							wait();
						audioRecord.startRecording();
					}
				}
				// Read without the lock so that startRecord and stopRecord never block behind a
				// read.
				int read = audioRecord.read(buffer, 0, buffer.length);
				if (read <= 0)
					continue;
				boolean loud = amplitude(buffer, read) >= THRESHOLD;
				synchronized (this) {
					// A chunk read after stopRecord is dropped here.
					if (!isRec)
						continue;
					if (capture.size() == 0) {
						if (!loud)
							continue;
						handler.sendEmptyMessage(2);
					}
					capture.write(buffer, 0, read);
					// A clip's first chunk is always loud, so this restarts the count at 0 for
					// each new clip.
					quietBytes = loud ? 0 : quietBytes + read;
					// At 4 bytes a frame and 22050 Hz this is 88200 bytes a second: 44100 quiet
					// bytes end a clip, and 441000 bytes cap it.
					if (quietBytes >= BYTES_PER_SECOND / 2 || capture.size() >= BYTES_PER_SECOND * MAX_SECONDS) {
						isRec = false;
						Bundle data = new Bundle();
						data.putInt("size", capture.size());
						data.putByteArray("array", capture.toByteArray());
						Message msg = handler.obtainMessage(1);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				}
			}
		} catch (InterruptedException e) {
			// Only wait() throws this, so an interrupt ends the thread at its next pause, when the
			// recorder is released.
			audioRecord.release();
		}
	}

	/** The largest absolute value of the 16-bit little-endian samples in the first size bytes. */
	private static int amplitude(byte[] buffer, int size) {
		int max = 0;
		for (int i = 0; i + 1 < size; i += 2) {
			// The low byte is taken unsigned and the high byte sign-extended: bytes 0x30, 0xF8
			// give -2000, counted as 2000 and so reaching THRESHOLD.
			int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
			max = Math.max(max, Math.abs(sample));
		}
		return max;
	}
}
