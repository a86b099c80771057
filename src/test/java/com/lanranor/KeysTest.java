/*
 * Puts up a level with on-screen keys through setupGameView(1) and message 100, then checks their
 * layout and input. Six keys must lie inside rootLayout without overlap. A touch on a key sends
 * its keyCode with zeroed coordinates, each finger releases only its own key, and accelerometer
 * tilt presses 21 or 22 once keys are on and the activity is resumed.
 */
package com.lanranor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.adobe.air.l;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The fixed 800 by 480 dp screen keeps the asserted key widths and positions the same on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class KeysTest {
	private FuncMainGameY startLevelWithKeys() {
		FuncMainGameY activity = Game.start().get();
		activity.setupGameView(1);
		// Keys take input only after message 100; the tilt test shows nothing reaches the engine
		// before it.
		FuncMainGameY.mHandler.sendEmptyMessage(100);
		Game.idle();
		return activity;
	}

	private static FunnyKeyLogic.KeyLayout key(int keyCode) {
		for (FunnyKeyLogic.KeyLayout key : FuncMainGameY.keyLogic.keyLayouts)
			if (key.keyCode == keyCode)
				return key;
		throw new AssertionError("no key " + keyCode);
	}

	private static Rect bounds(FunnyKeyLogic.KeyLayout key) {
		return new Rect(key.getLeft(), key.getTop(), key.getRight(), key.getBottom());
	}

	@Test
	public void keysSitApartOnTheScreen() {
		FuncMainGameY activity = startLevelWithKeys();
		Rect screen = new Rect(0, 0, activity.rootLayout.getWidth(), activity.rootLayout.getHeight());
		assertEquals(6, FuncMainGameY.keyLogic.keyLayouts.size());
		for (FunnyKeyLogic.KeyLayout key : FuncMainGameY.keyLogic.keyLayouts) {
			assertTrue(screen.contains(bounds(key)));
			for (FunnyKeyLogic.KeyLayout other : FuncMainGameY.keyLogic.keyLayouts)
				assertTrue(key == other || !Rect.intersects(bounds(key), bounds(other)));
		}
	}

	@Test
	public void touchingAKeyHoldsItUntilLifted() {
		FuncMainGameY activity = startLevelWithKeys();
		FunnyKeyLogic.KeyLayout left = key(21);
		Rect rect = bounds(left);
		// A press at the key's center sends 21 with zeroed coordinates and widens the key by 4,
		// from 160 to 164, until it is lifted.
		Game.touch(activity, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
		assertArrayEquals(new int[] { 0, 0, 21, 1, 0 }, Game.lastInput());
		assertEquals(164, left.getLayoutParams().width);
		Game.touch(activity, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY());
		assertArrayEquals(new int[] { 0, 0, 21, 1, 1 }, Game.lastInput());
		assertEquals(160, left.getLayoutParams().width);

		// Once keys are on, a touch away from every key still passes as a plain touch with its
		// coordinates.
		Game.touch(activity, MotionEvent.ACTION_DOWN, 400, 20);
		assertArrayEquals(new int[] { 400, 20, 0, 0, 0 }, Game.lastInput());
	}

	@Test
	public void eachFingerReleasesOnlyItsOwnKey() {
		FuncMainGameY activity = startLevelWithKeys();
		Rect left = bounds(key(21));
		Rect right = bounds(key(22));
		Rect up = bounds(key(19));
		Game.touch(activity, MotionEvent.ACTION_DOWN, left.centerX(), left.centerY());
		// Pointer index 1 lands on key 22 while finger 0 still holds 21.
		fingers(activity, MotionEvent.ACTION_POINTER_DOWN, 1, new int[] { 0, 1 }, left, right);
		assertArrayEquals(new int[] { 0, 0, 22, 1, 0 }, Game.lastInput());
		fingers(activity, MotionEvent.ACTION_POINTER_DOWN, 2, new int[] { 0, 1, 2 }, left, right, up);
		// Lifting index 0, finger id 0, releases only 21, and fingers 1 and 2 keep holding.
		fingers(activity, MotionEvent.ACTION_POINTER_UP, 0, new int[] { 0, 1, 2 }, left, right, up);
		assertArrayEquals(new int[] { 0, 0, 21, 1, 1 }, Game.lastInput());
		// After that lift the event lists ids 1 and 2, so index 1 is id 2, on key 19. It releases
		// alone, while 22 stays 164 wide.
		fingers(activity, MotionEvent.ACTION_POINTER_UP, 1, new int[] { 1, 2 }, right, up);
		assertArrayEquals(new int[] { 0, 0, 19, 1, 1 }, Game.lastInput());
		assertEquals(164, key(22).getLayoutParams().width);
		assertEquals(160, key(21).getLayoutParams().width);
	}

	/**
	 * Builds one multi-pointer event in which ids[i] and rects[i] pair up, each finger at its
	 * rect's center, so rects needs at least ids.length entries. The pointer index goes into the
	 * action's high bits: ACTION_POINTER_UP with index 1 gives 6 | 1 << 8 = 262. The trailing
	 * arguments fix meta and button state at 0 and precision at 1.
	 */
	private static void fingers(FuncMainGameY activity, int action, int index, int[] ids, Rect... rects) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = rects[i].centerX();
			coords[i].y = rects[i].centerY();
		}
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		Game.idle();
	}

	@Test
	public void tiltHoldsLeftOrRightOnceKeysAreOn() {
		// The accelerometer is registered before Game.start, so it exists when the activity looks
		// for it.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadow.addSensor(accelerometer);
		ActivityController<FuncMainGameY> controller = Game.start();
		// A tilt while there is no key logic must neither send input nor throw.
		FuncMainGameY.keyLogic = null;
		tilt(shadow, accelerometer, 3.0f);
		// The level view alone is not enough: tilts still send nothing before message 100.
		controller.get().setupGameView(1);
		tilt(shadow, accelerometer, 3.0f);
		assertTrue(l.inputs.isEmpty());

		FuncMainGameY.mHandler.sendEmptyMessage(100);
		Game.idle();
		// Traced: y 3 presses 22; a second 3 sends nothing because 22 is held; 1 releases 22; -3
		// presses 21; and 3 presses 22 and then releases 21, five inputs in all.
		tilt(shadow, accelerometer, 3.0f);
		tilt(shadow, accelerometer, 3.0f);
		tilt(shadow, accelerometer, 1.0f);
		tilt(shadow, accelerometer, -3.0f);
		tilt(shadow, accelerometer, 3.0f);
		assertEquals(5, l.inputs.size());
		assertArrayEquals(new int[] { 0, 0, 22, 1, 0 }, l.inputs.get(0));
		assertArrayEquals(new int[] { 0, 0, 22, 1, 1 }, l.inputs.get(1));
		assertArrayEquals(new int[] { 0, 0, 21, 1, 0 }, l.inputs.get(2));
		assertArrayEquals(new int[] { 0, 0, 22, 1, 0 }, l.inputs.get(3));
		assertArrayEquals(new int[] { 0, 0, 21, 1, 1 }, l.inputs.get(4));

		// While paused, a tilt of 1 sends nothing. After resume the same tilt releases the 22
		// still held from the last 3.
		controller.pause();
		tilt(shadow, accelerometer, 1.0f);
		assertEquals(5, l.inputs.size());
		controller.resume();
		tilt(shadow, accelerometer, 1.0f);
		assertArrayEquals(new int[] { 0, 0, 22, 1, 1 }, Game.lastInput());
	}

	private static void tilt(ShadowSensorManager shadow, Sensor accelerometer, float y) {
		// Only y varies between calls, with x at 0 and z at 9.8, and idle runs anything the event
		// posted.
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, y, 9.8f }).build());
		Game.idle();
	}
}
