/*
 * A pad-style text button that draws bitmap 76 as its focus frame and plays the menu sound after a
 * click action.
 */
package com.jalreto.game.ThunderBear;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

public class PadButton extends Button {
	public PadButton(int x, int y, int w, int h, boolean visible, String text, Bitmap icon, Bitmap bmpNormal, Bitmap bmpPressed, Bitmap bmpSelected, Bitmap bmpDisabled, int textColor) {
		super(x, y, w, h, visible, text, icon, bmpNormal, bmpPressed, bmpSelected, bmpDisabled, textColor,
				getDefaultSound()
				);
	}

	@Override
	protected void onDrawFocus() {
		// Bitmap 76 is drawn as a nine-patch stretched exactly to the button's bounds.
		Game.drawBitmap9(Game.getBitmap(76), (int)x, (int)y, w, h, null);
	}	
	@Override
	public void onAction() {
		super.onAction();
		// The sound plays only after the base action runs and only when the inherited onClick flag
		// is set.
		if (onClick) App.sndMenu.play();
	}
}
