/*
 * Sets the settings activity's settingChanged flag on any change, returning true so the new value
 * is stored.
 */
package com.tw.renlevio;

import android.preference.Preference;

final class SettingChangeListener implements Preference.OnPreferenceChangeListener {
    final ActivitySetting activity;

    SettingChangeListener(ActivitySetting activitysetting) {

        activity = activitysetting;
    }

    public final boolean onPreferenceChange(Preference preference, Object obj) {

        activity.settingChanged = true;
        return true;
    }
}
