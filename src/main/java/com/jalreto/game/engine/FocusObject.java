package com.jalreto.game.engine;

/**
 * An object that a TV remote can focus: the focused one draws its focus, and the centre key sets
 * focusClick.
 */
public abstract class FocusObject extends GameObject {
	public boolean focusClick;
	boolean focused;

	protected void onDrawFocus() {
		Game.drawFocusRect((int) x, (int) y, w, h);
	}
}
