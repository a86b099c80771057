/*
 * Carries one touch or key event's position, key code, action and source to a Handler, where
 * FrameHandler passes the fields to l.m.
 */
package com.lanranor;

import android.os.Handler;
import android.os.Message;

final class TouchEvent {
	public int posX;
	public int posY;
	public int keyCode;
	public int action;
	public int source;

	public TouchEvent(int x, int y, int keyCode, int action, int source) {
		this.posX = x;
		this.posY = y;
		this.keyCode = keyCode;
		this.action = action;
		this.source = source;
	}

	/**
	 * Action 0 and 2 post what 4, action 1 posts what 2, other actions post nothing; sending at
	 * the front of the queue lets input overtake queued frame ticks.
	 */
	public final void dispatch(Handler handler) {
		if (this.action == 0) {
			Message message1 = handler.obtainMessage(4, this);
			handler.sendMessageAtFrontOfQueue(message1);
		} else if (1 == this.action) {
			Message message1 = handler.obtainMessage(2, this);
			handler.sendMessageAtFrontOfQueue(message1);
		} else if (2 == this.action) {
			Message message1 = handler.obtainMessage(4, this);
			handler.sendMessageAtFrontOfQueue(message1);
		}
	}
}
