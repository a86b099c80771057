/*
 * Prints rather than asserts: the size the engine stub got, the classes of rootLayout's children
 * in order, and the frame count after one second.
 */
package com.lanranor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.air.l;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: one Robolectric run of the launcher activity, through create, start and resume, with
 * about a second of frames. Run it with mvn -B test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() {
		// Runs create, start and resume only, without setup's postCreate and visible, and does not
		// reset the stub counters first.
		FuncMainGameY activity = Robolectric.buildActivity(FuncMainGameY.class).create().start().resume().get();
		// At the stub's 16 ms spacing, one second of clock allows about 60 frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("Screen size given to the engine: " + l.width + " x " + l.height);
		StringBuilder views = new StringBuilder();
		for (int i = 0; i < activity.rootLayout.getChildCount(); i++)
			views.append(' ').append(activity.rootLayout.getChildAt(i).getClass().getSimpleName());
		System.out.println("Content view holds (setupGameView's view first):" + views);
		System.out.println("Frames the engine ran: " + l.frames);
	}
}
