/*
 * Hosts the game: onCreate builds a root FrameLayout, hands a FrameHandler and this activity to l,
 * then reads string settings that pick how ads appear at launch, mid-game and on exit.
 * setupGameView must run after onCreate, since it fills rootLayout with the menu or game view and
 * creates keyLogic. Touches, gestures and tilt readings become TouchEvent messages on
 * frameHandler, while mHandler turns integer codes into key activation or ad requests. Exit by the
 * back key waits on ad callbacks through three pending flags before calling finish and l.o().
 */
package com.lanranor;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.adobe.air.l;
import com.chartboost.sdk.a_2;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class FuncMainGameY extends Activity implements GestureDetector.OnGestureListener, AdListener {
	private static InterstitialAd interstitialAd;
	/**
	 * Read from the app meta-data in onCreate; "GP" and "portal" change the ad modes, and "GP"
	 * also changes what mHandler code 101 does.
	 */
	private static String channel = "";
	
	public static MenuView menuView;
	public static CoinOpengl coinView;
	/**
	 * Every ad mode uses 0 for loadInterstitial, 1 for chartboost.i() and 2 for showChartboost();
	 * middleMode is static because the static mHandler reads it.
	 */
	private static int middleMode = 0;
	/**
	 * Percent chance checked by mHandler for codes 1 to 99; onCreate replaces it with the
	 * "middle_pro" setting, or 30 when that is missing or blank.
	 */
	private static int middleChance = 100;
	public static FunnyKeyLogic keyLogic = null;
	private float scaleX;
	private float scaleY;
	private float baseWidth;
	private float baseHeight;
	private float defaultAlpha = 0.9f;
	private boolean scrollEnabled = false;
	private final int fallbackMiddleChance = 30;
	private int startMode;
	private int endMode;
	public static FrameHandler frameHandler;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private SensorEventListener sensorEventListener;
	private GestureDetector gestureDetector;
	public static a_2 chartboost = null;
	public static String filesPath;
	private int startSetting;
	private int middleSetting;
	private int endSetting;
	private String bannerId;
	private String interstitialId;
	private String appId;
	private String appSign;
	private final int gravity;
	private boolean chartboostExitPending;
	private boolean adExitPending;
	private boolean interstitialExitPending;
	private boolean backPressed;
	public static AdView adView;
	private final String defaultBannerId;
	private final String defaultInterstitialId;
	private final String defaultAppId;
	private final String defaultAppSign;

	/**
	 * The placeholder ad ids stay in use unless onCreate finds a non-blank setting for them;
	 * endMode starts at 2, so the back key goes through showChartboost unless configured
	 * otherwise.
	 */
	public FuncMainGameY() {
		gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		defaultBannerId = "YOUR_ADMOB_BANNER_ID";
		defaultInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
		defaultAppId = "YOUR_CHARTBOOST_APP_ID";
		defaultAppSign = "YOUR_CHARTBOOST_APP_SIGNATURE";
		scaleX = 1.0f;
		scaleY = 1.0f;
		baseWidth = 0;
		baseHeight = 0;
		startMode = 0;
		endMode = 2;
		startSetting = 0;
		middleSetting = 0;
		endSetting = 2;
		bannerId = defaultBannerId;
		interstitialId = defaultInterstitialId;
		appId = defaultAppId;
		appSign = defaultAppSign;
		chartboostExitPending = false;
		adExitPending = false;
		interstitialExitPending = false;
		rootLayout = null;
		backPressed = false;
	}

	/**
	 * Code 100 shows the on-screen keys once keyLogic exists, 102 loads an interstitial, 101 uses
	 * chartboost.i() on the "GP" channel and an interstitial elsewhere, 1 to 99 may show a
	 * mid-game ad, and every other code is ignored.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			if (message.what == 100) {
				if (FuncMainGameY.keyLogic != null)
					FuncMainGameY.keyLogic.enableKeys();
			} else if (message.what == 102) {
				FuncMainGameY.loadInterstitial();
			} else if (message.what == 101) {
				if (channel.equals("GP"))
					chartboost.i();
				else
					FuncMainGameY.loadInterstitial();
			} // 按概率显示插屏广告
			else if (message.what > 0 && message.what < 100) {
				// The roll is 0 to 100 inclusive, so with middleChance 30 an ad follows on 31 of
				// 101 rolls, 100 always passes and a negative value never does.
				if ((int) (Math.random() * 101) <= middleChance) {
					if (middleMode == 0)
						FuncMainGameY.loadInterstitial();
					else if (middleMode == 1)
						chartboost.i();
					else if (middleMode == 2)
						showChartboost();
				}
			}

		}

	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// 统计
		com.umeng.a.a_2.c(this);

		instance = this;
		filesPath = getFilesDir().getAbsolutePath();
		sdkVersion = Build.VERSION.SDK_INT;

		rootLayout = new FrameLayout(this);
		// 初始化手势
		this.gestureDetector = new GestureDetector(getBaseContext(), this);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// frameHandler must exist before it goes to l.m and before setupGameView passes it to
		// FunnyKeyLogic; l.i runs only after l.m and l.ca are set.
		frameHandler = new FrameHandler();

		l.m = frameHandler;
		l.ca = this;

		if (scaleX != 1.0f && scaleY != 1.0f) {
			scaleX = baseWidth / displayMetrics.widthPixels;
			scaleY = baseHeight / displayMetrics.heightPixels;

		}

		l.i(getApplicationContext(), displayMetrics.widthPixels, displayMetrics.heightPixels, scaleX, scaleY, defaultAlpha);

		// 实例化传感器
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorEventListener = new SensorEventListener() {
			public final void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

			public final void onSensorChanged(SensorEvent sensorEvent) {
				if (keyLogic != null)
					keyLogic.handleSensor(sensorEvent);
			}
		};

		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Tilt readings reach keyLogic only once it exists; onPause unregisters this listener and
		// onResume registers it again.
		sensorManager.registerListener(sensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);

		// 活跃时在线参数
		startSetting = parseIntOrDefault(com.umeng.a.a_2.a(this, "start"), 0);
		middleSetting = parseIntOrDefault(com.umeng.a.a_2.a(this, "middle"), 0);
		endSetting = parseIntOrDefault(com.umeng.a.a_2.a(this, "end"), 2);
		// Replaces the static starting value of 100.
		middleChance = parseIntOrDefault(com.umeng.a.a_2.a(this, "middle_pro"), fallbackMiddleChance);
		bannerId = stringOrDefault(com.umeng.a.a_2.a(this, "banner"), defaultBannerId);
		interstitialId = stringOrDefault(com.umeng.a.a_2.a(this, "interstitial"), defaultInterstitialId);
		appId = stringOrDefault(com.umeng.a.a_2.a(this, "app_id"), defaultAppId);
		appSign = stringOrDefault(com.umeng.a.a_2.a(this, "app_sign"), defaultAppSign);

		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		channel = applicationInfo.metaData.getString("UMENG_CHANNEL");

		// GooglePlay渠道，可配置
		if (channel.equals("GP")) {
			// On "GP" a setting of 0, 1 or 2 is copied to its mode; any other value leaves the
			// mode unchanged, so a start setting of 5 keeps startMode 0.
			if (startSetting == 1)
				startMode = 1;
			else if (startSetting == 0)
				startMode = 0;
			else if (startSetting == 2)
				startMode = 2;

			if (middleSetting == 1)
				middleMode = 1;
			else if (middleSetting == 0)
				middleMode = 0;
			else if (middleSetting == 2)
				middleMode = 2;

			if (endSetting == 1)
				endMode = 1;
			else if (endSetting == 0)
				endMode = 0;
			else if (endSetting == 2)
				endMode = 2;
		} // PORTAL渠道，禁用Chartboost广告
		else if (channel.equals("portal")) {
			// The "portal" channel forces every phase onto the interstitial path; other channels
			// keep start 0, end 2 and the current static middleMode.
			startMode = 0;
			middleMode = 0;
			endMode = 0;
		}

		// Start -------------------------谷歌广告------------------------------//

		interstitialAd = new InterstitialAd(this, interstitialId);
		interstitialAd.setAdListener(this);

		// The banner loads at once and sits top-centre above views added later, at 80% opacity on
		// API 11 and up where setAlpha exists.
		adView = new AdView(this, AdSize.BANNER, bannerId);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = gravity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			adView.setAlpha(0.8f);
		rootLayout.addView(adView, params);

		// End -------------------------谷歌广告------------------------------//

		// Start -------------------------Chartboost广告------------------------------//

		chartboost = a_2.a();
		chartboost.a(this, appId, appSign, this.chartboostListener);
		chartboost.b();
		chartboost.j();
		chartboost.h();

		// End -------------------------Chartboost广告------------------------------//

		// 启动时显示广告
		if (startMode == 0)
			loadInterstitial();
		else if (startMode == 1)
			chartboost.i();
		else if (startMode == 2)
			showChartboost();

	}

	/**
	 * Trims and parses the value; null or all-whitespace input gives defaultValue, so " 12 " gives
	 * 12 and "  " gives the default.
	 */
	private static int parseIntOrDefault(String value, int defaultValue) {
		String trimmed = null;
		int result = defaultValue;

		if (value != null) {
			trimmed = value.trim();
			if (trimmed.length() != 0) {
				result = Integer.parseInt(trimmed);
			}
		}

		return result;
	}

	/**
	 * Same rule for strings: the trimmed value, or defaultValue when null or blank.
	 */
	private static String stringOrDefault(String value, String defaultValue) {
		String trimmed;
		String result = defaultValue;

		if (value != null) {
			trimmed = value.trim();
			if (trimmed.length() != 0) {
				result = trimmed;
			}
		}

		return result;
	}

	/**
	 * Only requests an interstitial; showing it happens in onReceiveAd once the load completes.
	 */
	public static void loadInterstitial() // 载入插屏广告
	{
		AdRequest adRequest = new AdRequest();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Only interstitialAd has this activity as its listener, so each completed load shows the
	 * interstitial at once.
	 */
	public void onReceiveAd(Ad ad) {
		if (interstitialAd.isReady()) {
			interstitialAd.show();
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode arg1) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	/**
	 * adExitPending, set by the back key in endMode 0 or by chartboostListener, makes closing the
	 * interstitial end the activity.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		if (adExitPending) {
			finish();
			l.o();
		}
	}

	public static void showChartboost() {
		if (chartboost != null) {
			chartboost.k();
		}
	}

	/**
	 * screen 0 adds a MenuView, any other value a CoinOpengl; a new FunnyKeyLogic is made on each
	 * call, but its keys appear only after mHandler gets code 100.
	 */
	public final void setupGameView(int screen) // 传入菜单或关卡页面加载参数，区别处理
	{
		if (screen == 0) // 菜单
		{
			menuView = new MenuView(this);
			rootLayout.addView(menuView);
		} else // 游戏主题
		{
			coinView = new CoinOpengl(this);
			rootLayout.addView(coinView);
		}
		setContentView(rootLayout);
		keyLogic = new FunnyKeyLogic(this, rootLayout, frameHandler);

	}

	// ------Chartboost生命周期-------start-----------------

	public void onStart() {
		super.onStart();
		if (chartboost != null) {
			chartboost.a(this);
		}

	}

	public void onStop() {
		super.onStop();
		if (chartboost != null) {
			chartboost.c(this);
		}
	}

	// ------Chartboost生命周期-------End-----------------

	@Override
	protected void onPause() {
		super.onPause();
		l.h();
		com.umeng.a.a_2.a(this);
		// Unregistering stops tilt events to keyLogic while the activity is in the background.
		sensorManager.unregisterListener(sensorEventListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		l.j();
		com.umeng.a.a_2.b(this);
		sensorManager.registerListener(sensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onDestroy() {
		if (chartboost != null)
			chartboost.e(this);

		super.onDestroy();
	}

	/**
	 * Created in onCreate, so it handles messages on the main thread: message 1 is a frame tick, 2
	 * and 4 carry a TouchEvent, and 3 calls l.w().
	 */
	public final class FrameHandler extends Handler {
		private boolean paused;
		private boolean pending;
		private boolean scheduled = false;

		/**
		 * A zero or negative delay is queued only if no such tick is waiting, so repeated calls
		 * collapse into one; positive delays are always queued and can stack.
		 */
		public final void scheduleFrame(long delayMillis) {
			if (delayMillis <= 0) {
				if (!scheduled) {
					// 标记已经安排下一帧
					scheduled = true;
					sendMessageDelayed(obtainMessage(1), delayMillis);
				}
			} else {
				sendMessageDelayed(obtainMessage(1), delayMillis);
			}
		}

		public final void cancelScheduled() {
			removeMessages(1);
			scheduled = false;
			pending = false;
		}

		/**
		 * While paused a tick only sets pending; otherwise scheduled is cleared before l.a(), so a
		 * scheduleFrame(0) made during or after it queues a new tick.
		 */
		public final void handleMessage(Message message) {
			switch (message.what) {
			case 1: {
				// 准备下一帧
				if (paused) {
					pending = true;
				} else {
					scheduled = false;
					l.a();
				}
				break;
			}
			case 2:
			case 4: {
				TouchEvent touchEvent = (TouchEvent) message.obj;
				l.m(touchEvent.posX, touchEvent.posY, touchEvent.keyCode, touchEvent.action, touchEvent.source);
				// After one touch is handed on, every other queued what-4 message (press or move)
				// is dropped, so of a burst only the one handled first reaches l.m.
				removeMessages(4);
				break;
			}
			case 3: {
				l.w();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Only the first back press starts an exit flow, and every back press is consumed, so the
	 * default finishing never runs here; each end mode sets its own pending flag for the
	 * callbacks.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (!backPressed) {
				backPressed = true;

				if (endMode == 2) {
					showChartboost();
					chartboostExitPending = true;
				} else if (endMode == 0) {
					loadInterstitial();
					adExitPending = true;
				} else if (endMode == 1) {
					chartboost.i();
					interstitialExitPending = true;
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean result;
		// Goes to the fallback path when there is no keyLogic, its keys are not yet enabled, or
		// handleTouch found no key; only a touch taken by a key reaches super.
		if (keyLogic == null || !keyLogic.keysEnabled || !(result = keyLogic.handleTouch(motionEvent))) {
			// A lifted finger becomes a release with source 1 here, while other actions go to the
			// gesture detector callbacks below.
			if (MotionEvent.ACTION_UP == motionEvent.getAction()) {

				TouchEvent touchEvent;
				if (FunnyKeyLogic.multiTouch) {
					touchEvent = new TouchEvent((int) motionEvent.getX(), (int) motionEvent.getY(), FunnyKeyLogic.keyCode,
							2, 1);
				} else {
					touchEvent = new TouchEvent((int) motionEvent.getX(), (int) motionEvent.getY(), FunnyKeyLogic.keyCode,
							0, 1);
				}

				touchEvent.dispatch(frameHandler);
				result = true;
			} else {
				result = this.gestureDetector.onTouchEvent(motionEvent);
			}
		} else {
			result = super.onTouchEvent(motionEvent);
		}
		return result;
	}

	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
		TouchEvent touchEvent;
		if (FunnyKeyLogic.multiTouch) {
			touchEvent = new TouchEvent((int) upEvent.getX(), (int) upEvent.getY(), FunnyKeyLogic.keyCode,
					2, 1);
		} else {
			touchEvent = new TouchEvent((int) upEvent.getX(), (int) upEvent.getY(), FunnyKeyLogic.keyCode, 0,
					1);
		}

		touchEvent.dispatch(frameHandler);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent motionEvent) {
	}

	@Override
	public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
		// Moves are sent with key 0 and source 2, and only when scrollEnabled, which the
		// constructor sets false.
		if (scrollEnabled) {
			TouchEvent touchEvent = new TouchEvent((int) moveEvent.getX(), (int) moveEvent.getY(), 0, 0,
					2);
			touchEvent.dispatch(frameHandler);
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {
	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		// A press is sent with source 0, as action 2 while multiTouch or pressHeld is set and as
		// action 0 otherwise.
		TouchEvent touchEvent;
		if (FunnyKeyLogic.multiTouch) {
			touchEvent = new TouchEvent((int) motionEvent.getX(), (int) motionEvent.getY(), FunnyKeyLogic.keyCode, 2,
					0);
		} else if (FunnyKeyLogic.pressHeld) {
			touchEvent = new TouchEvent((int) motionEvent.getX(), (int) motionEvent.getY(), FunnyKeyLogic.keyCode, 2,
					0);
		} else {
			touchEvent = new TouchEvent((int) motionEvent.getX(), (int) motionEvent.getY(), FunnyKeyLogic.keyCode, 0,
					0);
		}

		touchEvent.dispatch(frameHandler);
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		TouchEvent touchEvent = new TouchEvent((int) motionEvent.getX(), (int) motionEvent.getY(), 0, 0,
				1);
		touchEvent.dispatch(frameHandler);
		return false;
	}

	public static FuncMainGameY instance;
	public static int sdkVersion;
	public FrameLayout rootLayout;
	/**
	 * Callbacks c, d and e act only after endMode 1 set interstitialExitPending, and f, g and h
	 * only after endMode 2 set chartboostExitPending. c and f hand the exit to onDismissScreen by
	 * setting adExitPending and loading an interstitial, d and g finish at once, and e and h
	 * finish after 2000 ms.
	 */
	public com.chartboost.sdk.b chartboostListener = new com.chartboost.sdk.b() {
		public void c() {
			if (interstitialExitPending) {
				adExitPending = true;
			}

			FuncMainGameY.loadInterstitial();
		}

		public void d() {
			if (interstitialExitPending) {
				FuncMainGameY.this.finish();
				l.o();
			}
		}

		@Override
		public void e() {
			if (interstitialExitPending) {
				(new Handler()).postDelayed(new Runnable() {
					public final void run() {
						FuncMainGameY.this.finish();
						l.o();
					}
				}, 2000L);
			}
		}

		@Override
		public void f() {
			if (chartboostExitPending) {
				adExitPending = true;
				FuncMainGameY.loadInterstitial();
			}
		}

		@Override
		public void g() {
			if (chartboostExitPending) {
				FuncMainGameY.this.finish();
				l.o();
			}
		}

		@Override
		public void h() {
			if (chartboostExitPending) {
				(new Handler()).postDelayed(new Runnable() {
					public final void run() {
						FuncMainGameY.this.finish();
						l.o();
					}
				}, 2000L);
			}
		}
	};
}
