/*
 * Here loadAd draws a grey AD label at the banner's size and ignores adUnitId, while the Google
 * ads SDK fetches the banner over the network.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google ads SDK's banner, which can't be had here. Once loadAd is called it
 * shows a plain placeholder banner of its size with the word AD on it.
 */
public class AdView extends TextView implements Ad {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	public void loadAd(AdRequest adRequest) {
		float density = getResources().getDisplayMetrics().density;
		setMinWidth((int) (adSize.width * density));
		setMinHeight((int) (adSize.height * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setText("AD");
	}
}
