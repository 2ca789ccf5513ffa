/*
 * Downloads the bitmap at the adapter's avatarUrl into adapter.avatar, then posts AdapterNotifier
 * so the menu redraws on the UI thread.
 */
package com.tw.renlevio;

final class UserAvatarLoader implements Runnable {
    final MenuAdapter adapter;

    UserAvatarLoader(MenuAdapter menuadapter) {

        adapter = menuadapter;
    }

    public final void run() {

        adapter.avatar = AppUtils.downloadSampledBitmap(adapter.avatarUrl, adapter.activity.toPixels(11025.0F));

        adapter.activity.runOnUiThread(new AdapterNotifier(this));
    }
}
