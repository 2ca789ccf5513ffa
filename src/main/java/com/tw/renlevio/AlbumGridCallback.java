/*
 * Runs on the handler's thread once an AlbumGridLoader has cached a cover, with message.what
 * carrying the grid position.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

/**
 * 回调处理器
 */
final class AlbumGridCallback implements Handler.Callback {
    final AlbumGridAdapter adapter;

    AlbumGridCallback(AlbumGridAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean handleMessage(Message message) {
        // Accepts three before to one after the visible range; e.g. visible 10..20 accepts 7..21.
        if (message.what >= adapter.firstVisible - 3 && message.what <= adapter.lastVisible + 1) {
            adapter.notifyDataSetChanged();// 刷新可见范围内的图片
        }
        // Cleared whether or not the grid refreshed.
        adapter.loadingFlags[message.what] = false;
        return false;
    }
}
