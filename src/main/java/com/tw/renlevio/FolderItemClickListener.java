/*
 * Tapping a folder in the local-album popup creates or empties activity.folderPhotos and shows a
 * progress dialog. It then starts FolderLoadRunnable on a new thread for the tapped position and
 * closes the popup without waiting; the loader reports back through uiHandler.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 相册弹出列表中列表项的单击监听器
 */
final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityUpload activity;

    FolderItemClickListener(ActivityUpload activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.activity.folderPhotos == null) {
            this.activity.folderPhotos = new ArrayList();
        } else {
            this.activity.folderPhotos.clear();
        }
        ActivityUpload.showProgressDialog(this.activity, "");
        new Thread(new FolderLoadRunnable(this, i)).start();
        this.activity.localAlbumPopup.dismiss();
    }
}
