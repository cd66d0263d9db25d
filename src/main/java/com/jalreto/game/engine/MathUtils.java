package com.jalreto.game.engine;

public final class MathUtils {
	/**
	 * Goes from "from" to "to" as t goes from 0 to 1, slowly at first and faster at the end.
	 */
	public static float lerpAccelerate(float from, float to, float t) {
		return from + (to - from) * t * t;
	}
}
