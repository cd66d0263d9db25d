// Stand-in for the ad service's banner kinds: the game cannot reach an ad network here.
package com.jalreto.game.engine;

public enum AdType {
	BANNER, SMARTBANNER
}
