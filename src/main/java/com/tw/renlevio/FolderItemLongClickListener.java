/*
 * A long press opens a one-item remove menu for that row and keeps the dialog in
 * activity.removeDialog. RemoveItemDialogClickListener dismisses it after removing the position
 * from selectedPhotos. Returning false marks the long press as not consumed.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 长按图片列表项时弹出移除菜单的监听器
 */
final class FolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ActivityUpload activity;

    FolderItemLongClickListener(ActivityUpload activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.removeDialog = new AlertDialog.Builder(this.activity)
                .setItems(new String[]{this.activity.getString(R.string.remove)},
                        new RemoveItemDialogClickListener(this, position))
                .show();
        return false;
    }
}
