/*
 * Settings screen built from the options XML. It shows the app version as the summary of the
 * "version" entry and opens the about dialog when "changelog" is tapped. Every preference change
 * is accepted unchanged.
 */
package com.jalreto.game.ThunderBear;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.jalreto.game.engine.Utils;

public final class OptionsActivity extends PreferenceActivity
implements Preference.OnPreferenceClickListener,Preference.OnPreferenceChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.options);
		findPreference("version").setSummary(Utils.getAppVersion(this));
		findPreference("changelog").setOnPreferenceClickListener(this);
	}	
	public boolean onPreferenceClick(Preference preference) {
		if ("changelog".equals(preference.getKey())){
			ModCommon.showAbout(this);
		}
		return true;
	}
	/**
	 * Shows the chosen entry's label as the summary, or the first entry's label when no value is
	 * stored.
	 */
	public void setSummary(ListPreference pref) {
		if (pref.getValue() != null) {
			pref.setSummary(pref.getEntries()[pref.findIndexOfValue(pref.getValue())]);
		} else {
			pref.setSummary(pref.getEntries()[0]);
		}
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning true lets every new value be stored.
		return true;
	}
}
