package com.lanranor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.adobe.air.l;

public final class AudioPlayer {
	private Thread thread;
	private Handler handler;
	private AudioTrack track;
	private boolean paused = false;

	/**
	 * Returns 1 when a playing track and its loop thread are set up. It returns 0 for unsupported
	 * formats or for a track that failed to initialise or is not in the stopped state. bufferSize
	 * is raised to the minimum, and the thread only starts in startLoop.
	 */
	public final int configure(int sampleRate, int channels, int bitsPerSample, int bufferSize) {
		this.release();

		int format;

		if (bitsPerSample == 16) {
			format = AudioFormat.ENCODING_PCM_16BIT;
		} else if (bitsPerSample == 8) {
			format = AudioFormat.ENCODING_PCM_8BIT;
		} else
			return 0;

		int channel;
		if (channels == 2) {
			channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		} else if (channels == 1) {
			channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		} else
			return 0;

		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channel, format);
		if (bufferSize < minBufferSize) {
			bufferSize = minBufferSize;
		}

		this.track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel, format, bufferSize,
				AudioTrack.MODE_STREAM);

		int configured = 1;
		if (track.getState() != AudioTrack.STATE_INITIALIZED || track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
			this.track.release();
			this.track = null;
			configured = 0;
		} else {
			this.track.play();
			this.thread = new Thread() {
				public final void run() {
					Looper.prepare();
					handler = new Handler();
					l.b();
					Looper.loop();
				}
			};
		}

		return configured;
	}

	/**
	 * Samples are written only while playing, then PlayTask is posted so l.b() keeps running.
	 * handler stays null until the loop thread runs.
	 */
	public final int writeSamples(int byteCount, byte[] buffer) {
		int bytesWritten = 0;
		if (!paused)
			if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				bytesWritten += this.track.write(buffer, 0, byteCount);
			}
		if (!paused) {
			this.handler.post(new PlayTask());
		}

		return bytesWritten;
	}

	/**
	 * A Thread can start only once, so later calls post PlayTask instead.
	 */
	public final void startLoop() {
		if (!this.thread.isAlive()) {
			this.thread.start();
		} else {
			this.handler.post(new PlayTask());
		}
	}

	public final void release() {
		if (track != null) {
			this.track.stop();
			this.track.release();
		}
		if (this.handler != null)
			this.handler.getLooper().quit();

		this.track = null;
	}

	public final void pause() {
		this.paused = true;
	}

	public final void resume() {
		this.paused = false;
	}

	private final class PlayTask implements Runnable {
		public final void run() {
			l.b();
		}
	}
}
