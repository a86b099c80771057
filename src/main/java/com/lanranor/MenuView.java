/*
 * Adds no drawing, layout or input code of its own to View.
 */
package com.lanranor;

import android.content.Context;
import android.view.View;

/**
 * The menu screen's view. The engine draws the menu; this view only holds its place.
 */
public class MenuView extends View {
	public MenuView(Context context) {
		super(context);
	}
}
