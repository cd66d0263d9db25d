package com.jalreto.game.engine;

/**
 * Ticks per second of the game loop.
 */
public enum GameRate {
	slow(15), normal(30);

	final int ticksPerSecond;

	GameRate(int ticks) {
		ticksPerSecond = ticks;
	}
}
