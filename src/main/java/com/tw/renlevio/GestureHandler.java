/*
 * Handles touch gestures on ActivityShow's photo view. A single tap toggles the title and bottom
 * bars with slide animations, and hiding them also hides a showing comment area when fromType is
 * 3. Any touch-down stops a running slideshow and releases its wake lock. A long press, only when
 * fbType is 101, opens a one-entry menu whose choice MenuClickListener handles.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	
	final ActivityShow activity;
		
    public GestureHandler(ActivityShow activity) {    	
    	this.activity = activity;
    }
    
    @Override
    public final boolean onSingleTapUp(MotionEvent e) { 
    	// The title bar's visibility decides the direction, and both bars are set the same way in
    	// each branch.
    	if (this.activity.titleBar.isShown()) {
    		this.activity.titleBar.startAnimation(this.activity.slideAnimations.topHide);
    		this.activity.titleBar.setVisibility(View.INVISIBLE);    		
    		this.activity.bottomBar.startAnimation(this.activity.slideAnimations.hideAnimation);
    		this.activity.bottomBar.setVisibility(View.INVISIBLE);
    		if (this.activity.fromType == 3 && this.activity.commentContainer.isShown()) {
    			this.activity.commentContainer.setVisibility(View.INVISIBLE);
    		}
    	} else {    		
    		this.activity.titleBar.startAnimation(this.activity.slideAnimations.topShow);
    		this.activity.titleBar.setVisibility(View.VISIBLE);
    		this.activity.bottomBar.startAnimation(this.activity.slideAnimations.showAnimation);
    		this.activity.bottomBar.setVisibility(View.VISIBLE);
    	}    	
    	return false;
    }
    
    @Override
    public final boolean onDown(MotionEvent e) { 
    	// A non-null timer means a slideshow is running. It is set to null after cancel so later
    	// touches skip this block.
    	if (this.activity.slideTimer != null) {
    		ActivityShow.resetPlayIcon(this.activity);
    		this.activity.slideTimer.cancel();
    		this.activity.slideTimer = null;
    		this.activity.releaseWakeLock();
    	}
        return super.onDown(e); 
    }
    
	@Override
    public final void onLongPress(MotionEvent e) {		
		if (this.activity.fbType == 101) {
			// Captured at press time and passed to MenuClickListener as its position.
			final int currentPosition = this.activity.currentIndex;
			String[] items = {
					this.activity.getString(R.string.view_thealbum)
			};
			CharSequence title = "";
			// builds the context menu dialog
			this.activity.dialog = new AlertDialog.Builder(this.activity).setTitle(title)
										.setIcon(R.drawable.ic_dialog_menu_generic)
										.setItems(items, new MenuClickListener(this, currentPosition))
										.show();
		}
		super.onLongPress(e);
    }
}
