package com.jalreto.game.engine;

import android.graphics.Bitmap;

/**
 * A bitmap drawn centred on x, y at w x h times the zoom, turned by angle degrees.
 */
public class Sprite extends GameObject {
	public float z;
	private Bitmap bitmap;
	private int angle;
	private int alpha = 255;
	private float zoom = 1;
	private boolean antiAlias;

	public Sprite() {
	}

	public void setBitmap(int id) {
		setBitmap(Game.getBitmap(id));
	}

	/**
	 * A sprite with no size yet takes the bitmap's.
	 */
	public void setBitmap(Bitmap bmp) {
		bitmap = bmp;
		if (bmp != null && w == 0 && h == 0) {
			w = bmp.getWidth();
			h = bmp.getHeight();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setAngle(int a) {
		angle = a;
	}

	public void setAlpha(int a) {
		alpha = a;
	}

	public void setSize(int width, int height) {
		w = width;
		h = height;
	}

	public void setAntiAlias(boolean a) {
		antiAlias = a;
	}

	public void setX(int v) {
		x = v;
	}

	public void setY(int v) {
		y = v;
	}

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float z) {
		zoom = z;
	}

	@Override
	public void onAction() {
	}

	@Override
	public void onRender() {
		if (enabled) {
			Game.drawSprite(bitmap, x, y, w * zoom, h * zoom, angle, alpha, antiAlias);
		}
	}
}
