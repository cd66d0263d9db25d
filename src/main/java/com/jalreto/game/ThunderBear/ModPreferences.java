/*
 * Keeps the app's settings in static fields that other classes read and change directly.
 * LoadPreferences copies them from the default SharedPreferences, and savePreferences writes them
 * back, so callers change a field and then call savePreferences to persist it.
 */
package com.jalreto.game.ThunderBear;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ModPreferences {
	
	
	public static String prefLastVersion = "";
	public static boolean prefAboutAtStart = false;
	public static int prefGameCount = 0;
	public static boolean prefOnScreenButtons = false;
	public static int prefAskedMarketCount = 0;
	public static boolean prefAsk4RateNeverAskAgain = false;
	
	
	/**
	 * Set for the duration of a save so that a call arriving mid-save is skipped instead of
	 * starting a second write.
	 */
	private static boolean savingPrefs = false; 
	
	
	/**
	 * Defaults apply when a key is absent, so on first run AboutAtStart and osb are true and
	 * LastVersion is "0".
	 */
	public static void LoadPreferences(Context context){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		prefLastVersion = settings.getString("LastVersion", "0");
		prefAboutAtStart = settings.getBoolean("AboutAtStart", true);
		prefGameCount = settings.getInt("prefGameCount", 0);
		prefAskedMarketCount = settings.getInt("prefAskedMarketCount", 0);
		prefAsk4RateNeverAskAgain = settings.getBoolean("prefAsk4RateNeverAskAgain", false);
		prefOnScreenButtons = settings.getBoolean("osb", true);
	}
	public static void savePreferences(Context context){
		if(!savingPrefs){
			savingPrefs = true;
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		    SharedPreferences.Editor editor = settings.edit();
		    editor.putBoolean("AboutAtStart", prefAboutAtStart);
		    editor.putInt("prefGameCount", prefGameCount);
		    editor.putInt("prefAskedMarketCount", prefAskedMarketCount);
		    editor.putBoolean("prefAsk4RateNeverAskAgain", prefAsk4RateNeverAskAgain);
		    editor.putBoolean("osb", prefOnScreenButtons);
		    
		    // Commit the edits!
		    editor.commit();
		    savingPrefs = false;
		}
	}
}
