/*
 * Draws a bitmap button from buffer coordinates and reports a click for one tick, from a touch
 * released inside it or from a click through the focus list. While a finger is on it, the button
 * is drawn with a translucent paint.
 */
package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * A bitmap that is clicked as a button, with an optional caption under it.
 */
public class ImageButton extends FocusObject {
	private final String caption;
	private final Bitmap bmp;
	private boolean clicked, pressed;
	private final Paint pressedPaint = new Paint();
	private final Paint captionPaint = Label.getDefaultPaint();

	public ImageButton(int left, int top, int width, int height, String caption, Bitmap bmp) {
		x = left;
		y = top;
		w = width;
		h = height;
		this.caption = caption;
		this.bmp = bmp;
		// At alpha 150 of 255, the pressed button draws partly see-through.
		pressedPaint.setAlpha(150);
	}

	/**
	 * True for the tick it was clicked.
	 */
	public boolean onClick() {
		return clicked;
	}

	@Override
	public void onAction() {
		pressed = TouchScreen.pressed(x, y, w, h);
		// A release anywhere inside the button counts, even when the press started elsewhere.
		// focusClick is cleared at once, so a focus click lasts one tick.
		clicked = focusClick || TouchScreen.released(x, y, w, h);
		focusClick = false;
	}

	@Override
	public void onRender() {
		Game.drawBitmap(bmp, (int) x, (int) y, w, h, pressed ? pressedPaint : null);
		if (caption != null)
			Game.drawText(caption, (int) x + w / 2, (int) (y + h - captionPaint.ascent()), captionPaint);
		if (focused)
			onDrawFocus();
	}
}
