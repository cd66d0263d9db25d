package com.jalreto.game.engine;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Text settings of the engine.
 */
public final class Label {
	/**
	 * A new paint at each call: black, anti-aliased, centred, 18 times the multiplier.
	 */
	public static Paint getDefaultPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * Game.multiplier());
		return paint;
	}
}
