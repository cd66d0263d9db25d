package com.jalreto.game.engine;

import android.app.Application;

/**
 * The game's application: it adds its stages in onEngineInitialize and gives the engine its
 * parameters and ad banner.
 */
public abstract class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Game.application = this;
	}

	public void onEngineInitialize() {
	}

	public void addStage(GameStage stage) {
		StageManager.stages.add(stage);
	}

	public void setFirstStage(int id) {
		StageManager.firstStage = id;
	}

	public AppParameters onCreateParameters() {
		return new AppParameters();
	}

	public AdLayout onCreateAdBanner() {
		return null;
	}
}
