package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * A button of the buffer: its background bitmap for its state, an icon and a text. onClick is true
 * for the tick it was clicked: a finger released on it, or the remote's centre key on it.
 */
public class Button extends FocusObject {
	public boolean onClick;
	public boolean pressed;
	private final String text;
	private Bitmap icon;
	private final Bitmap bmpNormal, bmpPressed, bmpSelected, bmpDisabled;
	private final Sound sound;
	private boolean ninePatch = true;
	private final Paint textPaint = Label.getDefaultPaint();
	private static final Paint darker = new Paint();

	static {
		darker.setColorFilter(new PorterDuffColorFilter(0x60000000, PorterDuff.Mode.SRC_ATOP));
	}

	public Button(int x, int y, int w, int h, boolean visible, String text, Bitmap icon, Bitmap bmpNormal,
			Bitmap bmpPressed, Bitmap bmpSelected) {
		this(x, y, w, h, visible, text, icon, bmpNormal, bmpPressed, bmpSelected, 0xFF000000);
	}

	public Button(int x, int y, int w, int h, boolean visible, String text, Bitmap icon, Bitmap bmpNormal,
			Bitmap bmpPressed, Bitmap bmpSelected, int textColor) {
		this(x, y, w, h, visible, text, icon, bmpNormal, bmpPressed, bmpSelected, null, textColor, getDefaultSound());
	}

	public Button(int x, int y, int w, int h, boolean visible, String text, Bitmap icon, Bitmap bmpNormal,
			Bitmap bmpPressed, Bitmap bmpSelected, Bitmap bmpDisabled, int textColor, Sound sound) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.text = text;
		this.icon = icon;
		this.bmpNormal = bmpNormal;
		this.bmpPressed = bmpPressed;
		this.bmpSelected = bmpSelected;
		this.bmpDisabled = bmpDisabled;
		this.sound = sound;
		textPaint.setColor(textColor);
	}

	/**
	 * The engine has no click sound of its own: the game plays its own.
	 */
	protected static Sound getDefaultSound() {
		return null;
	}

	public void setIcon(Bitmap bmp) {
		icon = bmp;
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	/**
	 * True (the default): the background keeps its corners when stretched.
	 */
	public void setNinePatch(boolean nine) {
		ninePatch = nine;
	}

	@Override
	public void onAction() {
		pressed = TouchScreen.pressed(x, y, w, h);
		onClick = focusClick || TouchScreen.released(x, y, w, h);
		focusClick = false;
		if (onClick && sound != null)
			sound.play();
	}

	@Override
	public void onRender() {
		Bitmap background = !enabled && bmpDisabled != null ? bmpDisabled
				: pressed && bmpPressed != null ? bmpPressed
				: focused && bmpSelected != null ? bmpSelected : bmpNormal;
		Paint paint = pressed && bmpPressed == null ? darker : null;
		if (ninePatch)
			Game.drawBitmap9(background, (int) x, (int) y, w, h, paint);
		else
			Game.drawBitmap(background, (int) x, (int) y, w, h, paint);
		if (background == null || background != bmpPressed)
			Game.drawBitmap(icon, (int) x, (int) y, w, h, paint);
		if (text != null && text.length() > 0) {
			Game.drawText(text, (int) x + w / 2, (int) (y + h / 2 - (textPaint.ascent() + textPaint.descent()) / 2), textPaint);
		}
		if (focused)
			onDrawFocus();
	}
}
