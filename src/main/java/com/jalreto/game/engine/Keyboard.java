package com.jalreto.game.engine;

import android.view.KeyEvent;

import java.util.HashSet;

/**
 * Keys released since the last tick. BACK is key 0, other keys keep their key code.
 */
public final class Keyboard {
	private static final HashSet<Integer> released = new HashSet<Integer>();
	private static final HashSet<Integer> up = new HashSet<Integer>();

	public static boolean isUp(int key) {
		return up.contains(key);
	}

	static void onKeyUp(int keyCode) {
		released.add(keyCode == KeyEvent.KEYCODE_BACK ? 0 : keyCode);
	}

	static void update() {
		up.clear();
		up.addAll(released);
		released.clear();
	}
}
