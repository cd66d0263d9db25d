package com.jalreto.game.engine;

import java.util.ArrayList;

/**
 * The objects of a stage that the D-pad moves through, in the order they were added.
 */
public class FocusList {
	private final ArrayList<FocusObject> objects = new ArrayList<FocusObject>();
	private int current;

	public void clear() {
		for (FocusObject o : objects) {
			o.focused = false;
		}
		objects.clear();
		current = 0;
	}

	public void addObject(FocusObject o) {
		objects.add(o);
	}

	public void goFirst() {
		select(0);
	}

	/**
	 * The remote moves and clicks the focus while the focused object is enabled.
	 */
	boolean isActive() {
		return !objects.isEmpty() && objects.get(current).enabled;
	}

	void move(int step) {
		select((current + step + objects.size()) % objects.size());
	}

	void click() {
		objects.get(current).focusClick = true;
	}

	private void select(int index) {
		if (objects.isEmpty())
			return;
		objects.get(current).focused = false;
		current = index;
		objects.get(current).focused = true;
	}
}
