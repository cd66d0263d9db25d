package com.jalreto.game.ThunderBear;

import android.graphics.Bitmap;

import com.jalreto.game.ThunderBear.objects.Player;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.TouchScreen;

/**
 * The ring drawn around the bear in tilt mode; it shows its second bitmap while the screen is
 * pressed.
 */
public class HudButton extends GameObject {
	private final Bitmap bmp, bmpPressed;

	/**
	 * A width or height of 0 takes the bitmap's.
	 */
	public HudButton(int x, int y, int w, int h, int bmpId, int bmpId2) {
		bmp = Game.getBitmap(bmpId);
		bmpPressed = Game.getBitmap(bmpId2);
		this.x = x;
		this.y = y;
		this.w = w == 0 ? bmp.getWidth() : w;
		this.h = h == 0 ? bmp.getHeight() : h;
	}

	/**
	 * Centres the ring on the bear, whose x is its middle and y its feet.
	 */
	public void follow(Player player) {
		x = player.x - w / 2;
		y = player.y - player.height / 2 - h / 2;
	}

	@Override
	public void onAction() {
	}

	@Override
	public void onRender() {
		Game.drawBitmap(TouchScreen.isPressed() ? bmpPressed : bmp, (int) x, (int) y, w, h);
	}
}
