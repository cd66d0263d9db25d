package com.jalreto.game.ThunderBear;

import android.content.Context;
import android.content.pm.PackageManager;

public final class FeatureWrapper {
	/**
	 * True when the package manager reports the TV feature.
	 */
	public static boolean isGoogleTV(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
	}
}
