package com.jalreto.game.engine;

/**
 * One screen of the game. The engine calls onInitialize once, onEnter and onLeave when the stage
 * starts and ends, and onAction then onRender at every tick.
 */
public abstract class GameStage {
	protected FocusList _focus = new FocusList();

	public abstract void onInitialize();

	public void onEnter() {
	}

	public void onLeave() {
	}

	public abstract void onAction();

	public abstract void onRender();

	/**
	 * True: onEnter runs again when the activity resumes.
	 */
	public boolean enterOnResume() {
		return true;
	}

	public void setRate(GameRate rate) {
		StageManager.rate = rate;
	}
}
