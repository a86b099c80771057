/*
 * Covers the activity's core against the engine stub: the screen size the engine gets, the views
 * that start and setupGameView put up, and how the frame handler merges and cancels. It also
 * checks that touch, pause and resume reach the engine.
 */
package com.lanranor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.adobe.air.l;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Test
	public void startHandsTheEngineTheScreenAndPutsUpTheMenu() {
		FuncMainGameY activity = Game.start().get();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, l.width);
		assertEquals(metrics.heightPixels, l.height);
		assertSame(activity.rootLayout, FuncMainGameY.menuView.getParent());
		assertSame(activity.findViewById(android.R.id.content), activity.rootLayout.getParent());
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				((FrameLayout.LayoutParams) FuncMainGameY.adView.getLayoutParams()).gravity);
		// The stub reschedules each frame 16 ms ahead, so 100 ms of clock yields several frames,
		// where idle alone would run only those due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(l.frames > 1);
	}

	@Test
	public void levelScreenPutsUpAnOpenGlViewAndNewKeys() {
		FuncMainGameY activity = Game.start().get();
		// Kept to prove that setupGameView(1) replaces the menu's key logic rather than reusing
		// it.
		FunnyKeyLogic menuKeys = FuncMainGameY.keyLogic;
		activity.setupGameView(1);
		assertSame(activity.rootLayout, FuncMainGameY.coinView.getParent());
		assertNotSame(menuKeys, FuncMainGameY.keyLogic);
	}

	@Test
	public void immediateFramesMergeAndCancelDropsThem() {
		Game.start();
		FuncMainGameY.FrameHandler frames = FuncMainGameY.frameHandler;
		// Drops the running 16 ms chain first, so only frames scheduled here can raise the count.
		frames.cancelScheduled();
		int before = l.frames;
		frames.scheduleFrame(0);
		// A second immediate request made before the looper runs merges with the first, so one
		// frame runs.
		frames.scheduleFrame(0);
		Game.idle();
		assertEquals(before + 1, l.frames);
		// Also drops the 16 ms follow-up that the frame just scheduled, so the one-second idle
		// below adds nothing.
		frames.cancelScheduled();
		frames.scheduleFrame(0);
		frames.cancelScheduled();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(before + 1, l.frames);
		// Message 3 reaches the engine stub's w, and Game.start zeroed wCalls, hence 1.
		frames.sendEmptyMessage(3);
		Game.idle();
		assertEquals(1, l.wCalls);
	}

	@Test
	public void tapReachesTheEngineAsPressThenRelease() {
		FuncMainGameY activity = Game.start().get();
		Game.touch(activity, MotionEvent.ACTION_DOWN, 100, 200);
		Game.touch(activity, MotionEvent.ACTION_UP, 100, 200);
		assertEquals(2, l.inputs.size());
		// A plain touch keeps its coordinates and has 0 in the third and fourth fields; the fifth
		// is 0 for down and 1 for up.
		assertArrayEquals(new int[] { 100, 200, 0, 0, 0 }, l.inputs.get(0));
		assertArrayEquals(new int[] { 100, 200, 0, 0, 1 }, l.inputs.get(1));
	}

	@Test
	public void pauseAndResumeReachTheEngine() {
		ActivityController<FuncMainGameY> controller = Game.start();
		// pause and resume drive onPause and onResume, which reach the stub's h and j.
		controller.pause();
		assertTrue(l.paused);
		controller.resume();
		assertFalse(l.paused);
	}
}
