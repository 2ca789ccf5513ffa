package com.tw.renlevio;

import android.app.AlertDialog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture listener for ActivityShow. A tap toggles j and H, a press down cancels a pending aj, and
 * a long press on type 101 opens a one-item menu.
 */
public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	
	final ActivityShow activity;
		
    public GestureHandler(ActivityShow activity) {    	
    	this.activity = activity;
    }
    
    @Override
    public final boolean onSingleTapUp(MotionEvent e) { 
    	// The visibility of j decides the direction, so j and H are always shown or hidden
    	// together.
    	if (this.activity.j.isShown()) {
    		this.activity.j.startAnimation(this.activity.ag.b);
    		this.activity.j.setVisibility(View.INVISIBLE);    		
    		this.activity.H.startAnimation(this.activity.ag.d);
    		this.activity.H.setVisibility(View.INVISIBLE);
    		// t is only hidden here, never shown by a tap.
    		if (this.activity.P == 3 && this.activity.t.isShown()) {
    			this.activity.t.setVisibility(View.INVISIBLE);
    		}
    	} else {    		
    		this.activity.j.startAnimation(this.activity.ag.a);
    		this.activity.j.setVisibility(View.VISIBLE);
    		this.activity.H.startAnimation(this.activity.ag.c);
    		this.activity.H.setVisibility(View.VISIBLE);
    	}    	
    	return false;
    }
    
    @Override
    public final boolean onDown(MotionEvent e) { 
    	// aj is set to null after cancelling, so later presses skip this block until it is set
    	// again.
    	if (this.activity.aj != null) {
    		ActivityShow.access$7300(this.activity);
    		this.activity.aj.cancel();
    		this.activity.aj = null;
    		this.activity.a();
    	}
        return super.onDown(e); 
    }
    
	@Override
    public final void onLongPress(MotionEvent e) {		
		if (this.activity.S == 101) {
			// Captured when the menu opens and passed to the click handler. That handler reads O
			// again at click time for the album lookup.
			final int currentPosition = this.activity.O;
			String[] items = {
					this.activity.getString(R.string.view_thealbum)
			};
			CharSequence title = "";
			// builds the context menu dialog
			this.activity.c = new AlertDialog.Builder(this.activity).setTitle(title)
										.setIcon(R.drawable.ic_dialog_menu_generic)
										.setItems(items, new MenuClickListener(this, currentPosition))
										.show();
		}
		super.onLongPress(e);
    }
}
