/*
 * The preference screen is bound to the "setting" file, and each top-level preference raises a
 * change flag through a listener. onPause starts SettingSaveTask on a new thread when any flag is
 * up.
 */
package com.tw.renlevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * The settings, in the SharedPreferences file "setting" that the other screens read. Changes are
 * saved in the background when the screen is left.
 */
public class ActivitySetting extends PreferenceActivity {
	boolean settingChanged = false;
	/** the service screens' thumbnail info changed */
	boolean flagChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, so the preferences bind to "setting" rather
		// than the default file.
		getPreferenceManager().setSharedPreferencesName("setting");
		addPreferencesFromResource(R.xml.setting);
		PreferenceScreen screen = getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			screen.getPreference(i).setOnPreferenceChangeListener(new SettingChangeListener(this));
		}
		// Set after the loop, so this listener replaces the generic one for that key.
		findPreference("IsShowThumbInfo_remote").setOnPreferenceChangeListener(new SettingFlagChangeListener(this));
	}

	@Override
	protected void onPause() {
		if (settingChanged || flagChanged) {
			// The flags are cleared before the thread starts, so a later pause with no new change
			// saves nothing.
			settingChanged = false;
			flagChanged = false;
			new Thread(new SettingSaveTask(this)).start();
		}
		super.onPause();
	}

	/** Writes the screen's values to "setting" at once. */
	void saveSettings(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
		PreferenceScreen screen = getPreferenceScreen();
		// Only top-level preferences are written: checkboxes as booleans, and everything else as
		// the string already stored, or empty if there is none.
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference preference = screen.getPreference(i);
			if (preference instanceof CheckBoxPreference) {
				editor.putBoolean(preference.getKey(), ((CheckBoxPreference) preference).isChecked());
			} else {
				editor.putString(preference.getKey(), preference.getSharedPreferences().getString(preference.getKey(), ""));
			}
		}
		editor.commit();
	}
}
