/*
 * Gives the engine dialog PadButton buttons instead of plain ones: the Dialog constructor calls
 * createButton for both of its buttons, so this override decides their type.
 */
package com.jalreto.game.ThunderBear;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Dialog;

/**
 * A dialog whose buttons draw the remote's focus frame like PadButton.
 */
public class PadDialog extends Dialog {
	public PadDialog(String message, String button1, String button2, boolean modal, Bitmap background, Bitmap bmpButton1, Bitmap bmpButton2) {
		super(message, button1, button2, modal, background, bmpButton1, bmpButton2);
	}

	@Override
	protected Button createButton(int x, int y, int w, int h, String text, Bitmap bmp) {
		// This runs inside the super constructor, so it may use only its arguments.
		return new PadButton(x, y, w, h, true, text, null, bmp, null, null, null, Color.BLACK);
	}
}
