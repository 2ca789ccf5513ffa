/*
 * Shows a short toast with the done string after SettingSaveTask has saved, using that task's
 * activity as context.
 */
package com.tw.renlevio;

import android.widget.Toast;

final class SettingSaveToast
        implements Runnable {
    final SettingSaveTask task;

    SettingSaveToast(SettingSaveTask settingsavetask) {

        task = settingsavetask;
    }

    public final void run() {

        Toast.makeText(task.activity,
                task.activity.getString(R.string.done),
                Toast.LENGTH_SHORT).show();
    }
}
