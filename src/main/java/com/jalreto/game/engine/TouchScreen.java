/*
 * Turns MotionEvents of the game view into buffer coordinates through target, the rectangle where
 * GameView draws the buffer. Events write the pending new* fields, and update, called once per
 * tick, copies them into the fields that the tick reads. That keeps the answers steady during a
 * tick, and a down or up that came between ticks is seen for exactly one tick.
 */
package com.jalreto.game.engine;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * The touches of the game view in buffer pixels: what went down and came up since the last tick,
 * and where a finger is down now.
 */
public final class TouchScreen {
	public static boolean eventDown;
	private static boolean eventUp, isDown;
	private static int downX, downY, upX, upY, curX, curY;
	private static boolean newDown, newUp;
	private static int newDownX, newDownY, newUpX, newUpY;
	static final Rect target = new Rect(0, 0, 1, 1);

	public static int ScreenToBufferX(float x) {
		// Maps through the drawn rectangle: with target (40, 0, 760, 480) and a 480-wide buffer,
		// screen x 400 gives (400 - 40) * 480 / 720 = 240.
		return (int) ((x - target.left) * Game.mBufferWidth / target.width());
	}

	public static int ScreenToBufferY(float y) {
		return (int) ((y - target.top) * Game.mBufferHeight / target.height());
	}

	/**
	 * A tap ended in that buffer rectangle during this tick.
	 */
	public static boolean touch(int left, int top, int right, int bottom) {
		// The right and bottom edges are exclusive; only the last release before the tick counts.
		return eventUp && upX >= left && upX < right && upY >= top && upY < bottom;
	}

	static boolean released(float x, float y, int w, int h) {
		return eventUp && inside(upX, upY, x, y, w, h);
	}

	static boolean pressed(float x, float y, int w, int h) {
		// The second term catches a tap that went down and came up between two ticks, when isDown
		// is already false again.
		return (isDown && inside(curX, curY, x, y, w, h)) || (eventDown && inside(downX, downY, x, y, w, h));
	}

	public static boolean isPressed() {
		return isDown || eventDown;
	}

	private static boolean inside(int px, int py, float x, float y, int w, int h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	static void onTouch(MotionEvent e) {
		int i = e.getActionIndex();
		int x = ScreenToBufferX(e.getX(i)), y = ScreenToBufferY(e.getY(i));
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			newDown = true;
			newDownX = x;
			newDownY = y;
			isDown = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel ends the press but is not counted as a tap.
			if (e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
				newUp = true;
				newUpX = x;
				newUpY = y;
			}
			// After ACTION_POINTER_UP another finger is still down, so isDown stays true; after
			// ACTION_UP or CANCEL it is false.
			isDown = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
			break;
		}
		curX = x;
		curY = y;
	}

	/**
	 * Events after this call wait for the next tick. A tick with no new event gets false flags,
	 * while the coordinates keep their last values.
	 */
	static void update() {
		eventDown = newDown;
		downX = newDownX;
		downY = newDownY;
		eventUp = newUp;
		upX = newUpX;
		upY = newUpY;
		newDown = newUp = false;
	}
}
