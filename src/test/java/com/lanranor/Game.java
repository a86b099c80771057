/*
 * Serves as the shared harness. start builds the activity through Robolectric's full setup and
 * idles the looper. online writes the parameters the Umeng stub reads, and touch and lastInput
 * feed and read the engine stub's inputs.
 */
package com.lanranor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.adobe.air.l;
import com.chartboost.sdk.a_2;
import com.google.ads.InterstitialAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts FuncMainGameY as Android does, after clearing the static state that outlives a test.
 */
final class Game {
	static ActivityController<FuncMainGameY> start() {
		l.inputs.clear();
		l.frames = 0;
		l.wCalls = 0;
		l.closed = false;
		InterstitialAd.shown = 0;
		a_2.interstitialsShown = 0;
		a_2.moreAppsShown = 0;
		// setup runs create, start, postCreate, resume and visible, in that order.
		ActivityController<FuncMainGameY> controller = Robolectric.buildActivity(FuncMainGameY.class).setup();
		idle();
		return controller;
	}

	/** Sets an online parameter before the start. */
	static void online(String key, String value) {
		// Mode 0 is MODE_PRIVATE, and commit writes at once, before the activity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online", 0).edit().putString(key, value).commit();
	}

	/** Runs what the main looper holds now. */
	static void idle() {
		// Only tasks due now run; delayed ones, such as frames scheduled 16 ms ahead, need
		// idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(FuncMainGameY activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	static int[] lastInput() {
		// On an empty list, get(-1) throws IndexOutOfBoundsException.
		return l.inputs.get(l.inputs.size() - 1);
	}
}
