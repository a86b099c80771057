/*
 * Checks which ad network serves the start, the in-game handler messages and back, by reading
 * counters in the Google and Chartboost stubs. Parameters set through Game.online must come before
 * Game.start, which zeroes those counters. Game.idle then lets the stubs' posted callbacks run.
 */
package com.lanranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import com.adobe.air.l;
import com.chartboost.sdk.a_2;
import com.chartboost.sdk.b;
import com.google.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void startUpAdOnGpWithoutParametersIsGoogles() {
		Game.start();
		assertEquals(1, InterstitialAd.shown);
		assertEquals(0, a_2.interstitialsShown + a_2.moreAppsShown);
	}

	@Test
	public void onlineParametersPickTheAdModes() {
		// These are written before Game.start creates the activity that reads them.
		Game.online("start", "1");
		Game.online("middle", "2");
		Game.online("end", "0");
		Game.online("middle_pro", "100");
		FuncMainGameY activity = Game.start().get();
		assertEquals(1, a_2.interstitialsShown);
		// With middle 2 and middle_pro 100, message 50 brings the more-apps page and still no
		// Google interstitial.
		FuncMainGameY.mHandler.sendEmptyMessage(50);
		Game.idle();
		assertEquals(1, a_2.moreAppsShown);
		assertEquals(0, InterstitialAd.shown);
		// end 0 makes back show Google's interstitial, the run's first, and finish the activity.
		back(activity);
		assertEquals(1, InterstitialAd.shown);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void blankParameterKeepsItsDefault() {
		Game.online("start", " ");
		Game.start();
		assertEquals(1, InterstitialAd.shown);
		assertEquals(0, a_2.interstitialsShown);
	}

	@Test
	public void portalChannelUsesGoogleForEverySlot() {
		Application app = RuntimeEnvironment.getApplication();
		// The portal channel is set in the package meta-data before start. It sends the start, 50,
		// 101 and back to Google, 4 shows in all, although the parameters name Chartboost.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("UMENG_CHANNEL", "portal");
		Game.online("start", "1");
		Game.online("middle", "1");
		Game.online("end", "2");
		Game.online("middle_pro", "100");
		FuncMainGameY activity = Game.start().get();
		FuncMainGameY.mHandler.sendEmptyMessage(50);
		Game.idle();
		FuncMainGameY.mHandler.sendEmptyMessage(101);
		Game.idle();
		back(activity);
		assertEquals(4, InterstitialAd.shown);
		assertEquals(0, a_2.interstitialsShown + a_2.moreAppsShown);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void inGameRequestsGoWhereTheirCodeSays() {
		Game.online("middle_pro", "100");
		Game.start();
		// 101 goes to Chartboost and 102 to Google, whose count of 2 includes the start's; 1 and
		// 99 then add one each.
		FuncMainGameY.mHandler.sendEmptyMessage(101);
		Game.idle();
		assertEquals(1, a_2.interstitialsShown);
		FuncMainGameY.mHandler.sendEmptyMessage(102);
		Game.idle();
		assertEquals(2, InterstitialAd.shown);
		for (int what : new int[] { 1, 99 }) {
			FuncMainGameY.mHandler.sendEmptyMessage(what);
			Game.idle();
		}
		assertEquals(4, InterstitialAd.shown);
	}

	@Test
	public void negativeMiddleChanceNeverShows() {
		Game.online("middle_pro", "-1");
		Game.start();
		// None of these shows, so the one Google show counted is the start's.
		for (int what : new int[] { 1, 50, 99 }) {
			FuncMainGameY.mHandler.sendEmptyMessage(what);
			Game.idle();
		}
		assertEquals(1, InterstitialAd.shown);
	}

	@Test
	public void backShowsMoreAppsWhoseCloseEndsTheGameOnce() {
		FuncMainGameY activity = Game.start().get();
		// With end unset, back shows the more-apps page, and the stub's posted close finishes the
		// activity and closes the engine.
		back(activity);
		assertEquals(1, a_2.moreAppsShown);
		assertTrue(activity.isFinishing());
		assertTrue(l.closed);
		back(activity);
		assertEquals(1, a_2.moreAppsShown);
		assertEquals(1, InterstitialAd.shown);
	}

	@Test
	public void clickedInterstitialEndsTheGameAfterTwoSecondsForEndModeOneOnly() {
		FuncMainGameY activity = Game.start().get();
		// e is the interstitial-clicked callback. Under the default end it does not finish the
		// activity even 3 s later.
		activity.chartboostListener.e();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(activity.isFinishing());

		Game.online("end", "1");
		activity = Game.start().get();
		// onKeyDown is called directly, without back's idle, so the stub's posted close has not
		// run yet and the delegate swap below redirects it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The user has not closed the interstitial: its closed callback goes to a delegate that
		// does nothing.
		FuncMainGameY.chartboost.a(activity, "", "", new b() {
		});
		activity.chartboostListener.e();
		// 1.9 s is short of the two-second delay, and 2.1 s in total passes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(activity.isFinishing());
		assertTrue(l.closed);
	}

	private static void back(FuncMainGameY activity) {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Game.idle();
	}
}
