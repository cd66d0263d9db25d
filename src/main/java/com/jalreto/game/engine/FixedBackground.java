package com.jalreto.game.engine;

import android.graphics.Bitmap;

/**
 * The background that the menu stages share, drawn over the whole buffer.
 */
public final class FixedBackground {
	private static Bitmap background;

	public static void onInitialize(int bitmap) {
		background = Game.getBitmap(bitmap);
	}

	public static void onRender() {
		Game.drawBitmap(background);
	}
}
