package com.lanranor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.SensorEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.shooting.antiterror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns taps on on-screen keys and left or right tilt into key TouchEvents (action 1) for the
 * frame handler. FuncMainGameY reads the static multiTouch, pressHeld and keyCode when it builds
 * pointer events.
 */
public final class FunnyKeyLogic {
	private final int buttonWidth;
	private final int buttonHeight;
	private final int buttonMargin;
	private float accelX;
	private float accelY;
	private float accelZ;
	private int screenWidth;
	private final float tiltThreshold;
	private boolean sensorActive;
	private int tiltState;
	public boolean keysEnabled;
	private FrameLayout container;
	private KeyLayout rightKey;
	private KeyLayout leftKey;
	private KeyLayout upKey;
	private KeyLayout downKey;
	private KeyLayout testKey0;
	private KeyLayout testKey1;
	private FuncMainGameY.FrameHandler messageHandler;
	public static boolean multiTouch = false;
	public static boolean pressHeld = false;
	public static int keyCode = 0;
	public List<KeyLayout> keyLayouts;

	public FunnyKeyLogic(Context context, FrameLayout frameLayout, FuncMainGameY.FrameHandler frameHandler) {
		this.buttonWidth = 160;
		this.buttonHeight = 160;
		this.buttonMargin = 30;
		this.accelX = 0.0f;
		this.accelY = 0.0f;
		this.accelZ = 0.0f;
		// Dead zone for accelY in m/s²: between -2.5 and 2.5, no direction is held.
		this.tiltThreshold = 2.5f;
		this.sensorActive = false;
		this.tiltState = 0;
		this.keysEnabled = false;
		this.keyLayouts = new ArrayList<KeyLayout>();
		this.container = frameLayout;

		// 构造虚拟按键
		this.rightKey = new KeyLayout(context, KeyEvent.KEYCODE_DPAD_RIGHT, R.drawable.key_right);

		this.leftKey = new KeyLayout(context, KeyEvent.KEYCODE_DPAD_LEFT, R.drawable.key_left);

		this.upKey = new KeyLayout(context, KeyEvent.KEYCODE_DPAD_UP, R.drawable.key_up);

		this.downKey = new KeyLayout(context, KeyEvent.KEYCODE_DPAD_DOWN, R.drawable.key_down);

		this.testKey0 = new KeyLayout(context, KeyEvent.KEYCODE_SPACE, R.drawable.key_test0);

		this.testKey1 = new KeyLayout(context, KeyEvent.KEYCODE_Z, R.drawable.key_test1);

		// 获取窗口管理器
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// 获取屏幕宽度
		screenWidth = windowManager.getDefaultDisplay().getWidth();

		// 消息
		messageHandler = frameHandler;
	}

	/**
	 * A pointerId of -1 means the key is not held.
	 */
	public class KeyLayout extends FrameLayout {
		public int keyCode;
		public int backgroundRes;

		public float touchX;
		public float touchY;
		public int pointerId;
		private boolean pressed;

		public KeyLayout(Context context, int keyCode, int backgroundRes) {
			super(context);
			this.pressed = false;
			this.pointerId = -1;

			this.keyCode = keyCode;
			this.backgroundRes = backgroundRes;
			this.setBackgroundResource(this.backgroundRes);
		}

		public void setClick(boolean pressed) {
			this.pressed = pressed;
		}

		/**
		 * Callers set pressed through setClick just before this call. true grows the key by 4 px
		 * and sends key down (source 0); false shrinks it by 4 px and sends key up (source 1), so
		 * paired calls cancel out. The key needs layout params with sizes in pixels,
		 * because MATCH_PARENT or WRAP_CONTENT would turn into fixed sizes.
		 */
		public final void toggleHighlight() {
			if (this.pressed) {
				ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
				layoutParams.width = layoutParams.width + 4;
				layoutParams.height = layoutParams.height + 4;
				this.setLayoutParams(layoutParams);
				TouchEvent touchEvent = new TouchEvent(0, 0, keyCode, 1, 0);
				touchEvent.dispatch(messageHandler);
				this.pressed = false;
			} else {
				ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
				layoutParams.width = layoutParams.width - 4;
				layoutParams.height = layoutParams.height - 4;
				this.setLayoutParams(layoutParams);
				TouchEvent touchEvent = new TouchEvent(0, 0, keyCode, 1, 1);
				touchEvent.dispatch(messageHandler);
				this.pressed = true;
			}
		}
	}

	/**
	 * Only the Y axis counts. tiltState 0 is neutral, 1 holds key 22 and 2 holds key 21. For
	 * example, 3.0 sends 22 down once, a repeated 3.0 sends nothing, and a later 1.0 sends 22 up.
	 * A swing straight from 3.0 to -3.0 sends 22 up and 21 down.
	 */
	public final void handleSensor(SensorEvent sensorEvent) {
		if (this.sensorActive) {
			this.accelX = sensorEvent.values[0];
			this.accelY = sensorEvent.values[1];
			this.accelZ = sensorEvent.values[2];

			if (this.accelY > this.tiltThreshold && this.tiltState != 1) {
				if (this.tiltState == 2) {
					TouchEvent touchEvent = new TouchEvent(0, 0, KeyEvent.KEYCODE_DPAD_LEFT, 1, 1);
					touchEvent.dispatch(this.messageHandler);
				}
				this.tiltState = 1;
				TouchEvent touchEvent = new TouchEvent(0, 0, KeyEvent.KEYCODE_DPAD_RIGHT, 1, 0);
				touchEvent.dispatch(this.messageHandler);
			} else if (this.accelY < -this.tiltThreshold && this.tiltState != 2) {
				if (this.tiltState == 1) {
					TouchEvent touchEvent = new TouchEvent(0, 0, KeyEvent.KEYCODE_DPAD_RIGHT, 1, 1);
					touchEvent.dispatch(this.messageHandler);
				}
				this.tiltState = 2;
				TouchEvent touchEvent = new TouchEvent(0, 0, KeyEvent.KEYCODE_DPAD_LEFT, 1, 0);
				touchEvent.dispatch(this.messageHandler);
			} else if (this.accelY >= -this.tiltThreshold && this.accelY <= this.tiltThreshold && this.tiltState != 0) {
				if (this.tiltState == 2) {
					TouchEvent touchEvent = new TouchEvent(0, 0, KeyEvent.KEYCODE_DPAD_LEFT, 1, 1);
					touchEvent.dispatch(this.messageHandler);
				} else if (this.tiltState == 1) {
					TouchEvent touchEvent = new TouchEvent(0, 0, KeyEvent.KEYCODE_DPAD_RIGHT, 1, 1);
					touchEvent.dispatch(this.messageHandler);
				}

				this.tiltState = 0;
			}
		}
	}

	/**
	 * Runs once. It empties keyLayouts, places the six keys on the container (left and right at
	 * the bottom left, the other four at the bottom right) and adds them to keyLayouts, then sets
	 * keysEnabled and sensorActive, so onTouchEvent starts routing through handleTouch and tilt
	 * acts; mHandler code 100 triggers it.
	 */
	public final void enableKeys() {
		if (!this.keysEnabled) {
			this.keyLayouts.clear();
			int row = this.buttonMargin * 2 + this.buttonHeight;

			placeKey(this.leftKey, this.buttonMargin, this.buttonMargin);
			placeKey(this.rightKey, this.buttonMargin * 2 + this.buttonWidth, this.buttonMargin);
			placeKey(this.upKey, this.screenWidth - (this.buttonMargin + this.buttonWidth) * 2, row);
			placeKey(this.downKey, this.screenWidth - (this.buttonMargin + this.buttonWidth) * 2, this.buttonMargin);
			placeKey(this.testKey0, this.screenWidth - this.buttonMargin - this.buttonWidth, row);
			placeKey(this.testKey1, this.screenWidth - this.buttonMargin - this.buttonWidth, this.buttonMargin);

			this.keysEnabled = true;
			this.sensorActive = true;
		}
	}

	/**
	 * Adds the key to the container with its left and bottom margins in pixels, and to keyLayouts.
	 */
	private void placeKey(KeyLayout key, int left, int bottom) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.buttonWidth, this.buttonHeight,
				Gravity.BOTTOM | Gravity.LEFT);
		layoutParams.leftMargin = left;
		layoutParams.bottomMargin = bottom;
		this.container.addView(key, layoutParams);
		this.keyLayouts.add(key);
	}

	// 监听构造的虚拟按键是否点击
	@SuppressLint("NewApi")
	public final boolean handleTouch(MotionEvent event) {
		boolean result = false;
		// 触点索引
		int index = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		if (index < event.getPointerCount()) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN: {
				// 获取点击的位置
				int pointerX = (int) event.getX(index);
				int pointerY = (int) event.getY(index);

				for (int keyIndex = 0; keyIndex < this.keyLayouts.size(); ++keyIndex) {
					KeyLayout frameLayout = this.keyLayouts.get(keyIndex);

					// The bounds are strict, so a touch exactly on an edge pixel misses. Where
					// keys overlap, the first key in the list wins.
					if (pointerX > frameLayout.getLeft() && pointerX < frameLayout.getRight() && pointerY > frameLayout.getTop()
							&& pointerY < frameLayout.getBottom()) {
						frameLayout.setClick(true);
						frameLayout.touchX = pointerX;
						frameLayout.touchY = pointerY;
						frameLayout.pointerId = event.getPointerId(index);
						frameLayout.toggleHighlight();
						result = true;
						break;
					}
				}
				break;
			}
			// When the last finger lifts, only the first key still held is released.
			case MotionEvent.ACTION_UP: {
				for (int keyIndex = 0; keyIndex < this.keyLayouts.size(); ++keyIndex) {
					KeyLayout frameLayout = this.keyLayouts.get(keyIndex);

					if (frameLayout.pointerId != -1) {
						frameLayout.setClick(false);
						frameLayout.toggleHighlight();
						frameLayout.pointerId = -1;
						result = true;
						break;
					}
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				for (int keyIndex = 0; keyIndex < this.keyLayouts.size(); ++keyIndex) {
					KeyLayout frameLayout = this.keyLayouts.get(keyIndex);

					// Matched by the pointer id stored on press, since indices shift as fingers lift.
					if (frameLayout.pointerId == event.getPointerId(index)) {
						frameLayout.setClick(false);
						frameLayout.toggleHighlight();
						frameLayout.pointerId = -1;
						result = true;
						break;
					}
				}
				break;
			}
			default:
				break;
			}
		}

		return result;
	}
}
