/*
 * Every callback is empty, so a subclass overrides only the ones it needs.
 */
package com.chartboost.sdk;

/**
 * Stand-in for the Chartboost SDK's delegate, which can't be had here. c: interstitial failed,
 * d: interstitial closed, e: interstitial clicked; f: more-apps failed, g: more-apps closed, h:
 * more-apps clicked.
 */
public abstract class b {
	public void c() {
	}

	public void d() {
	}

	public void e() {
	}

	public void f() {
	}

	public void g() {
	}

	public void h() {
	}
}
