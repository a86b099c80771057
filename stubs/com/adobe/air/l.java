/*
 * i records the size, sets up view 0 and starts frames. Each a counts one and schedules the next
 * 16 ms on, until o cancels.
 */
package com.adobe.air;

import android.content.Context;

import com.lanranor.FuncMainGameY;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native game engine, which can't be had here. It does the engine's part that
 * the Java side calls on and no more: it puts up the menu, runs frames, takes input, audio
 * callbacks and pause, and keeps what it gets in public static state that a run can read.
 */
public final class l {
	public static FuncMainGameY.FrameHandler m;
	public static FuncMainGameY ca;
	public static int width;
	public static int height;
	public static int frames;
	public static volatile int audioCallbacks;
	public static int wCalls;
	public static boolean paused;
	public static boolean closed;
	/** Each input as {x, y, keyCode, action, source}, in the order it came. */
	public static final List<int[]> inputs = new ArrayList<int[]>();

	public static void i(Context context, int width, int height, float scaleX, float scaleY, float alpha) {
		l.width = width;
		l.height = height;
		ca.setupGameView(0);
		m.scheduleFrame(0);
	}

	public static void a() {
		frames++;
		m.scheduleFrame(16);
	}

	public static void b() {
		audioCallbacks++;
	}

	public static void h() {
		paused = true;
	}

	public static void j() {
		paused = false;
	}

	public static void m(int x, int y, int keyCode, int action, int source) {
		inputs.add(new int[] { x, y, keyCode, action, source });
	}

	public static void o() {
		closed = true;
		m.cancelScheduled();
	}

	public static void w() {
		wCalls++;
	}
}
