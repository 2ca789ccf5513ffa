/*
 * Sets flagChanged on the settings activity whenever the watched preference changes, returning
 * true so the change is stored.
 */
package com.tw.renlevio;

import android.preference.Preference;

final class SettingFlagChangeListener implements Preference.OnPreferenceChangeListener {
    final ActivitySetting activity;

    SettingFlagChangeListener(ActivitySetting activitysetting) {

        activity = activitysetting;
    }

    public final boolean onPreferenceChange(Preference preference, Object obj) {

        activity.flagChanged = true;
        return true;
    }
}
