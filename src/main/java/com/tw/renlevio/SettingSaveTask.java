/*
 * Calls saveSettings on the activity, then posts SettingSaveToast through runOnUiThread so the
 * confirmation appears on the UI thread.
 */
package com.tw.renlevio;

final class SettingSaveTask implements Runnable {
    final ActivitySetting activity;

    SettingSaveTask(ActivitySetting activitysetting) {

        activity = activitysetting;
    }

    public final void run() {

        activity.saveSettings(activity);
        activity.runOnUiThread(new SettingSaveToast(this));
    }
}
