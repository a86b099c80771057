/*
 * Declares the five callbacks that the InterstitialAd stub invokes.
 */
package com.google.ads;

/**
 * Stand-in for the Google ads SDK's listener, which can't be had here.
 */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
