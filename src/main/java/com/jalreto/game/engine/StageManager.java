package com.jalreto.game.engine;

import java.util.ArrayList;

/**
 * The added stages, 1-based in the order they were added, and the current one.
 */
public final class StageManager {
	static final ArrayList<GameStage> stages = new ArrayList<GameStage>();
	static int firstStage = 1;
	static volatile GameRate rate = GameRate.normal;
	private static int current;
	private static volatile int next;

	public static int getStage() {
		return current;
	}

	static GameStage getCurrent() {
		return current == 0 ? null : stages.get(current - 1);
	}

	static void reset() {
		stages.clear();
		current = 0;
		next = 0;
		rate = GameRate.normal;
	}

	static void request(int id) {
		next = id;
	}

	static void enter(int id) {
		GameStage old = getCurrent();
		if (old != null)
			old.onLeave();
		current = id;
		getCurrent().onEnter();
		getCurrent()._focus.goFirst();
	}

	/**
	 * One tick: a requested change to another stage, then the current stage's action and rendering.
	 */
	static void tick() {
		int id = next;
		if (id != 0) {
			next = 0;
			if (id != current)
				enter(id);
		}
		Keyboard.update();
		TouchScreen.update();
		GameStage stage = getCurrent();
		if (stage != null) {
			stage.onAction();
			stage.onRender();
		}
	}
}
