/*
 * a returns null for a key never set, and the other methods do nothing.
 */
package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK, which can't be had here. Its online parameters are kept
 * in the app's SharedPreferences file umeng_online, so that a run sets them on this machine.
 */
public final class a_2 {
	/** Starts a session. */
	public static void c(Context context) {
	}

	/** Ends the page's visit. */
	public static void a(Context context) {
	}

	/** Begins the page's visit. */
	public static void b(Context context) {
	}

	public static String a(Context context, String key) {
		return context.getSharedPreferences("umeng_online", Context.MODE_PRIVATE).getString(key, null);
	}
}
