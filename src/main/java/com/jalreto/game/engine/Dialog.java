/*
 * Draws a centred message box with two buttons on the buffer and reports which button was clicked.
 * The constructor lays it out in 480 x 320 units scaled by the multiplier, builds both buttons
 * through createButton and starts hidden. show clears the result, onAction runs the buttons and
 * hides the box on a click, and onRender draws the optional modal shade, the panel, the message
 * and the buttons.
 */
package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A question drawn over the stage with two buttons. show() opens it; once a button is clicked it
 * closes and getResult() tells which: 1 the first, 2 the second.
 */
public class Dialog extends GameObject {
	private final String message;
	private final boolean modal;
	private final Bitmap background;
	private final Button[] buttons = new Button[2];
	private int result;
	private final Paint textPaint = Label.getDefaultPaint();
	private final Paint fill = new Paint();

	public Dialog(String message, String button1, String button2, boolean modal, Bitmap background, Bitmap bmpButton1,
			Bitmap bmpButton2) {
		this.message = message;
		this.modal = modal;
		this.background = background;
		// Sizes scale from the 480-wide layout, e.g. at multiplier 2 the box is 640 x 300, centred
		// on the buffer's middle.
		float m = Game.multiplier();
		w = (int) (320 * m);
		h = (int) (150 * m);
		x = Game.mBufferCW - w / 2;
		y = Game.mBufferCH - h / 2;
		int bw = (int) (120 * m), bh = (int) (40 * m), by = (int) (y + h - 60 * m);
		// Each button sits 30 units in from its side and 60 units above the bottom edge;
		// createButton is overridable and runs here during construction.
		buttons[0] = createButton((int) (x + 30 * m), by, bw, bh, button1, bmpButton1);
		buttons[1] = createButton((int) (x + w - 30 * m) - bw, by, bw, bh, button2, bmpButton2);
		textPaint.setColor(Color.WHITE);
		// Hiding at once also disables both buttons until show is called.
		hide();
	}

	protected Button createButton(int x, int y, int w, int h, String text, Bitmap bmp) {
		return new Button(x, y, w, h, true, text, null, bmp, null, null, Color.BLACK);
	}

	public Button getButton(int i) {
		return buttons[i];
	}

	/**
	 * The buttons are enabled with the dialog, so the remote reaches them only while it shows.
	 */
	@Override
	public void show() {
		super.show();
		result = 0;
		buttons[0].enabled = buttons[1].enabled = true;
	}

	@Override
	public void hide() {
		super.hide();
		buttons[0].enabled = buttons[1].enabled = false;
	}

	public int getResult() {
		return result;
	}

	@Override
	public void onAction() {
		if (!enabled)
			return;
		buttons[0].onAction();
		buttons[1].onAction();
		// If both buttons click in the same tick, the first wins; the result stays set after
		// hiding until the next show.
		if (buttons[0].onClick)
			result = 1;
		else if (buttons[1].onClick)
			result = 2;
		if (result != 0)
			hide();
	}

	@Override
	public void onRender() {
		if (!enabled)
			return;
		if (modal) {
			fill.setColor(0x80000000);
			Game.canvas.drawRect(0, 0, Game.mBufferWidth, Game.mBufferHeight, fill);
		}
		if (background != null) {
			Game.drawBitmap9(background, (int) x, (int) y, w, h, null);
		} else {
			fill.setColor(0xE0303848);
			Game.canvas.drawRoundRect(x, y, x + w, y + h, 12, 12, fill);
		}
		Game.drawText(message, (int) x + w / 2, (int) (y + h / 3), textPaint);
		buttons[0].onRender();
		buttons[1].onRender();
	}
}
