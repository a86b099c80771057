package com.lanranor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.SensorEvent;
import android.view.Gravity;
import android.view.MotionEvent;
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
		this.rightKey = new KeyLayout(context, 22, R.drawable.key_right);

		this.leftKey = new KeyLayout(context, 21, R.drawable.key_left);

		this.upKey = new KeyLayout(context, 19, R.drawable.key_up);

		this.downKey = new KeyLayout(context, 20, R.drawable.key_down);

		this.testKey0 = new KeyLayout(context, 62, R.drawable.key_test0);

		this.testKey1 = new KeyLayout(context, 54, R.drawable.key_test1);

		// 获取窗口管理器
		WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);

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

		public KeyLayout(Context context, int keyCode, int key_res) {
			super(context);
			this.pressed = false;
			this.keyCode = -1;
			this.backgroundRes = -1;
			this.pointerId = -1;

			this.keyCode = keyCode;
			this.backgroundRes = key_res;
			this.setBackgroundResource(this.backgroundRes);
		}

		public void setClick(boolean pressed) {
			this.pressed = pressed;
		}

		/**
		 * Callers set pressed through setClick just before this call. true grows the key by 4 px
		 * and sends key down (source 0); false shrinks it by 4 px and sends key up (source 1), so
		 * paired calls cancel out. The key needs FrameLayout.LayoutParams with sizes in pixels,
		 * because MATCH_PARENT or WRAP_CONTENT would turn into fixed sizes.
		 */
		public final void toggleHighlight() {
			if (this.pressed) {
				android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) this.getLayoutParams();
				layoutParams.width = layoutParams.width + 4;
				layoutParams.height = layoutParams.height + 4;
				this.setLayoutParams(layoutParams);
				TouchEvent touchEvent = new TouchEvent(0, 0, keyCode, 1, 0);
				touchEvent.dispatch(messageHandler);
				this.pressed = false;
			} else {
				android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) this.getLayoutParams();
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
					TouchEvent touchEvent = new TouchEvent(0, 0, 21, 1, 1);
					touchEvent.dispatch(this.messageHandler);
				}
				this.tiltState = 1;
				TouchEvent touchEvent = new TouchEvent(0, 0, 22, 1, 0);
				touchEvent.dispatch(this.messageHandler);
			} else if (this.accelY < -this.tiltThreshold && this.tiltState != 2) {
				if (this.tiltState == 1) {
					TouchEvent touchEvent = new TouchEvent(0, 0, 22, 1, 1);
					touchEvent.dispatch(this.messageHandler);
				}
				this.tiltState = 2;
				TouchEvent touchEvent = new TouchEvent(0, 0, 21, 1, 0);
				touchEvent.dispatch(this.messageHandler);
			} else if (this.accelY >= -this.tiltThreshold && this.accelY <= this.tiltThreshold && this.tiltState != 0) {
				if (this.tiltState == 2) {
					TouchEvent touchEvent = new TouchEvent(0, 0, 21, 1, 1);
					touchEvent.dispatch(this.messageHandler);
				} else if (this.tiltState == 1) {
					TouchEvent touchEvent = new TouchEvent(0, 0, 22, 1, 1);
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
	public final void clearKeys() {
		if (!this.keysEnabled) {
			this.keyLayouts.clear();
			int width = this.screenWidth;
			int width1 = this.screenWidth;
			int width2 = this.screenWidth;
			int row = this.buttonMargin * 2 + this.buttonHeight;

			placeKey(this.leftKey, this.buttonMargin, this.buttonMargin);
			placeKey(this.rightKey, this.buttonMargin * 2 + this.buttonWidth, this.buttonMargin);
			placeKey(this.upKey, width - (this.buttonMargin + this.buttonWidth) * 2, row);
			placeKey(this.downKey, width - (this.buttonMargin + this.buttonWidth) * 2, this.buttonMargin);
			placeKey(this.testKey0, width1 - this.buttonMargin - this.buttonWidth, row);
			placeKey(this.testKey1, width2 - this.buttonMargin - this.buttonWidth, this.buttonMargin);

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
		int index = event.getAction() >> 8;

		// The bits from 8 up hold the pointer index, and the low 8 bits (& 255) hold the action: 0
		// DOWN, 5 POINTER_DOWN, 1 UP, 6 POINTER_UP.
		if (index < event.getPointerCount()) {
			switch (event.getAction() & 255) {
			case 0:
			case 5: {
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
			case 1: {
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
			case 6: {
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
