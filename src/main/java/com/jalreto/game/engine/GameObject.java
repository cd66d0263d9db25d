package com.jalreto.game.engine;

/**
 * Base of everything the stages move and draw: a position, a size and an enabled flag.
 */
public abstract class GameObject {
	public float x, y;
	public int w, h;
	public boolean enabled = true;

	public void show() {
		enabled = true;
	}

	public void hide() {
		enabled = false;
	}

	public abstract void onAction();

	public abstract void onRender();

	/**
	 * Runs when a pooled object is taken again from a GameArray.
	 */
	public void onReset() {
	}
}
