package com.jalreto.game.ThunderBear;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

/**
 * A text button on a solid fill of its colour, darker while pressed.
 */
public class ColorButton extends Button {
	private final Bitmap fill;
	private final Paint darker = new Paint();

	public ColorButton(int x, int y, int w, int h, boolean visible, String text, Bitmap icon, Bitmap bmpNormal, Bitmap bmpPressed, Bitmap bmpSelected, int textColor, int color) {
		super(x, y, w, h, visible, text, icon, bmpNormal, bmpPressed, bmpSelected, null, textColor, getDefaultSound());
		fill = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		fill.eraseColor(color);
		darker.setColorFilter(new PorterDuffColorFilter(0x50000000, PorterDuff.Mode.SRC_ATOP));
	}

	public void moveTo(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void onRender() {
		Game.drawBitmap(fill, (int) x, (int) y, w, h, pressed ? darker : null);
		super.onRender();
	}

	@Override
	protected void onDrawFocus() {
		Game.drawBitmap9(Game.getBitmap(76), (int) x, (int) y, w, h, null);
	}
}
