/*
 * An image button whose focus frame is bitmap 76, drawn as a nine-patch wider than the button.
 */
package com.jalreto.game.ThunderBear;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.ImageButton;

public class PadImageButton extends ImageButton{
	
	public PadImageButton(int left, int top, int width, int height,
			String caption, Bitmap bmp) {
		super(left, top, width, height, caption, bmp);
	}

	@Override
	protected void onDrawFocus() {
		// The frame extends 10 pixels past each side, e.g. x=100 and w=50 draw from 90 to 160.
		Game.drawBitmap9(Game.getBitmap(76), (int)x-10, (int)y, w+20, h, null);
	}
}
