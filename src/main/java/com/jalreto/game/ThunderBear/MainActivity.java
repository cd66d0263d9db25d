/*
 * Passes GameActivity's class to the engine SplashActivity constructor and adds nothing else.
 */
package com.jalreto.game.ThunderBear;

import com.jalreto.game.engine.SplashActivity;

public final class MainActivity extends SplashActivity {
	public MainActivity() {
		super(GameActivity.class);
	}
}
