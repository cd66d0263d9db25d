package com.jalreto.game.engine;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Utils {
	/**
	 * The versionName of the app, or "" when it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
