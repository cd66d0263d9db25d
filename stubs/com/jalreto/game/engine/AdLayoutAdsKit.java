// Stand-in for the ad service's banner: it shows no ad and calls no network. Game.showBanner and
// Game.hideBanner still show and hide its (empty) view.
package com.jalreto.game.engine;

import android.util.Log;

public class AdLayoutAdsKit extends AdLayout {
	public AdLayoutAdsKit(AdType type, AdProvider provider, String unitId) {
		Log.i("AdLayoutAdsKit", "no ads here: " + type + " banner of " + provider + " unit " + unitId);
	}
}
