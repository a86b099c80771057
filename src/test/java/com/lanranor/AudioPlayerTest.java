/*
 * Drives AudioPlayer against Robolectric's AudioTrack shadow. A listener copies every written byte
 * into written, and the engine stub's b counts the loop's callbacks. The tests check the bit
 * depths configure accepts and that writes reach the track only until pause.
 */
package com.lanranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.adobe.air.l;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = new ShadowAudioTrack.OnAudioDataWrittenListener() {
		public void onAudioDataWritten(AudioTrack track, byte[] bytes, AudioFormat format) {
			written.write(bytes, 0, bytes.length);
		}
	};

	/**
	 * Shadow listeners are static, so a listener left registered would collect bytes in later
	 * tests.
	 */
	@After
	public void removeListener() {
		ShadowAudioTrack.removeAudioDataListener(listener);
	}

	@Test
	public void configureTakesOnlyEightOrSixteenBits() {
		AudioPlayer player = new AudioPlayer();
		assertEquals(1, player.configure(44100, 2, 16, 4096));
		assertEquals(0, player.configure(44100, 2, 24, 4096));
		player.release();
	}

	@Test
	public void loopRunsTheEngineAndWritesUnlessPaused() throws InterruptedException {
		ShadowAudioTrack.addAudioDataListener(listener);
		// audioCallbacks is static, and Game.start does not reset it.
		l.audioCallbacks = 0;
		AudioPlayer player = new AudioPlayer();
		player.configure(44100, 2, 16, 4096);
		player.startLoop();
		// The loop runs on its own thread, so its callbacks are polled for rather than idled.
		awaitCallbacks(1);

		byte[] samples = { 1, 2, 3, 4 };
		assertEquals(4, player.writeSamples(4, samples));
		assertEquals(4, written.size());
		awaitCallbacks(2);

		player.pause();
		assertEquals(0, player.writeSamples(4, samples));
		assertEquals(4, written.size());
		player.release();
	}

	/**
	 * Polls every 10 ms for up to 500 tries, about five seconds, then asserts.
	 */
	private static void awaitCallbacks(int count) throws InterruptedException {
		for (int i = 0; i < 500 && l.audioCallbacks < count; i++)
			Thread.sleep(10);
		assertTrue(l.audioCallbacks >= count);
	}
}
