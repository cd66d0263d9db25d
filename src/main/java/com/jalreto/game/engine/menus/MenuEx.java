/*
 * Wraps the platform options menu, so each added item comes back as a new MenuItemEx.
 */
package com.jalreto.game.engine.menus;

import android.view.Menu;

/**
 * The options menu handed to the game.
 */
public class MenuEx {
	private final Menu menu;

	public MenuEx(Menu menu) {
		this.menu = menu;
	}

	public MenuItemEx add(int groupId, int itemId, int order, int titleRes) {
		return new MenuItemEx(menu.add(groupId, itemId, order, titleRes));
	}

	public MenuItemEx add(int groupId, int itemId, int order, CharSequence title) {
		return new MenuItemEx(menu.add(groupId, itemId, order, title));
	}
}
