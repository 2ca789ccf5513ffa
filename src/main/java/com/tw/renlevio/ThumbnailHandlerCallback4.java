/*
 * Handler callback for a FolderAdapter. For each row message it redraws the list only when the row
 * is near the visible range, then clears that row's entry in loadedFlags.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class ThumbnailHandlerCallback4 implements Handler.Callback {
    final FolderAdapter adapter;

    ThumbnailHandlerCallback4(FolderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * message.what is a row index. The list redraws only for rows within one of the visible range:
     * with rows 5 to 9 visible, rows 4 to 10 trigger it. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    public final boolean handleMessage(Message message) {
        if (message.what >= this.adapter.firstVisible - 1 && message.what <= this.adapter.lastVisible + 1) {
            this.adapter.notifyDataSetChanged();
        }
        // Runs for every message, whether the row was in range or not.
        this.adapter.loadedFlags[message.what] = Boolean.valueOf(false);
        return false;
    }
}
