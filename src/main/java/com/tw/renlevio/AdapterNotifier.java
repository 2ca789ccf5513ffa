/*
 * Runs on the UI thread after the avatar download and tells the menu list to redraw its rows.
 */
package com.tw.renlevio;

final class AdapterNotifier implements Runnable {
    final UserAvatarLoader loader;

    AdapterNotifier(UserAvatarLoader useravatarloader) {

        loader = useravatarloader;
    }

    public final void run() {
        loader.adapter.activity.menuAdapter.notifyDataSetChanged();
    }
}
