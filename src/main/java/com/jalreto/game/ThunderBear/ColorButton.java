package com.jalreto.game.ThunderBear;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

/**
 * A text button on a solid fill of its colour (its background when it has no bitmap of its own).
 */
public class ColorButton extends Button {

	public ColorButton(int x, int y, int w, int h, boolean visible, String text, Bitmap icon, Bitmap bmpNormal, Bitmap bmpPressed, Bitmap bmpSelected, int textColor, int color) {
		super(x, y, w, h, visible, text, icon, bmpNormal != null ? bmpNormal : fill(color), bmpPressed, bmpSelected, null, textColor, getDefaultSound());
	}

	private static Bitmap fill(int color) {
		Bitmap fill = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		fill.eraseColor(color);
		return fill;
	}

	public void moveTo(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	protected void onDrawFocus() {
		Game.drawBitmap9(Game.getBitmap(76), (int) x, (int) y, w, h, null);
	}
}
