/*
 * Scales a layout value by App.multiplier, casting the product to int.
 */
package com.jalreto.game.ThunderBear;

public final class LayoutUtils {
	public static int s(int value){
		return (int) (value * App.multiplier);
	}
}
