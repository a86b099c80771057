/*
 * Keeps one shared instance. i and k count a show and post the current delegate's d or g, and that
 * delegate is read only when the post runs.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Chartboost SDK, which can't be had here. Showing the interstitial or the
 * more-apps page posts the delegate's closed callback to the main looper, as if the user closed
 * it after a network round.
 */
public final class a_2 {
	private static final a_2 instance = new a_2();

	/** How many interstitials and more-apps pages were shown, so that a run can read it. */
	public static int interstitialsShown;
	public static int moreAppsShown;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private b delegate;

	public static a_2 a() {
		return instance;
	}

	public void a(Activity activity, String appId, String appSignature, b delegate) {
		this.delegate = delegate;
	}

	/** Starts a session. */
	public void b() {
	}

	/** Caches the interstitial. */
	public void j() {
	}

	/** Caches the more-apps page. */
	public void h() {
	}

	public void i() {
		interstitialsShown++;
		handler.post(new Runnable() {
			public void run() {
				delegate.d();
			}
		});
	}

	public void k() {
		moreAppsShown++;
		handler.post(new Runnable() {
			public void run() {
				delegate.g();
			}
		});
	}

	public void a(Activity activity) {
	}

	public void c(Activity activity) {
	}

	public void e(Activity activity) {
	}
}
