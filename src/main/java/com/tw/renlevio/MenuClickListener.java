/*
 * Handles the long-press menu built by GestureHandler. The first entry reads the current photo's
 * extraInfo as an album id. If present, it shows a wait dialog and starts downloading that album
 * with this listener's position; if empty, it sends message 27 to the activity's handler.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class MenuClickListener implements DialogInterface.OnClickListener {

    final GestureHandler owner;
	private final int position;

    MenuClickListener(GestureHandler owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int menuIndex) {
    	switch(menuIndex) {
    		case 0:
    			// The size check skips the action when currentIndex no longer falls inside
    			// remotePhotos.
    			if (this.owner.activity.remotePhotos != null 
    					&& this.owner.activity.remotePhotos.size() > this.owner.activity.currentIndex) {
    				String albumId = ((PhotoItem) this.owner.activity.remotePhotos.get(this.owner.activity.currentIndex)).extraInfo;
    				if (albumId != null && albumId.length() > 0) {
    					ActivityShow.showProgressDialog(this.owner.activity, this.owner.activity.getString(R.string.please_wait));
    					ActivityShow.startDownload(this.owner.activity, albumId, 0, this.position);
    				} else {
    					this.owner.activity.handler.sendEmptyMessage(27);
    				}
    			}
    			break;
    	}
    	// Runs for every index, so activity.dialog must still hold this dialog.
    	this.owner.activity.dialog.dismiss();
    }
}
