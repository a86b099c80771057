/*
 * The listener must be set before loadAd or show, since both call it without a null check.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google ads SDK's interstitial, which can't be had here. Its callbacks are
 * posted to the main looper, as the real SDK answers after a network round: loadAd makes it
 * ready, and show presents it, then dismisses it as if the user closed it.
 */
public class InterstitialAd implements Ad {
	/** How many interstitials were shown, so that a run can read it. */
	public static int shown;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		handler.post(new Runnable() {
			public void run() {
				ready = true;
				adListener.onReceiveAd(InterstitialAd.this);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		shown++;
		adListener.onPresentScreen(this);
		handler.post(new Runnable() {
			public void run() {
				adListener.onDismissScreen(InterstitialAd.this);
			}
		});
	}
}
