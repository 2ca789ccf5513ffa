/*
 * Handles the single remove entry. It deletes the long-pressed position from
 * activity.selectedPhotos, has the activity rebuild the gallery through refreshPhotoGallery, then
 * closes removeDialog. The clicked index i is not read, since the menu has one entry.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class RemoveItemDialogClickListener implements DialogInterface.OnClickListener {
    final FolderItemLongClickListener owner;
    private final int position;

    RemoveItemDialogClickListener(FolderItemLongClickListener listener, int i) {
        this.owner = listener;
        this.position = i;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.selectedPhotos.remove(this.position);
        owner.activity.refreshPhotoGallery();
        owner.activity.removeDialog.dismiss();
    }
}
