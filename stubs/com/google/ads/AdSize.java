/*
 * Offers only BANNER at 320 by 50 dp, where the Google ads SDK also defines other sizes such as
 * IAB_MRECT.
 */
package com.google.ads;

/**
 * Stand-in for the Google ads SDK's banner sizes, which can't be had here. Sizes are in dp.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
