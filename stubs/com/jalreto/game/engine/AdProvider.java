// Stand-in for the ad service's provider names: the game cannot reach an ad network here.
package com.jalreto.game.engine;

public enum AdProvider {
	ADMOBMEDIATION
}
