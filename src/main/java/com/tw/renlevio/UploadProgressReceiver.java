/*
 * Turns upload broadcasts into changes of the upload activity's progress area. START resets the
 * bar and text to zero and shows the area. DONE sets the bar to the sent percentage and the text
 * to the sent info. FINISH hides the area, and other actions are ignored.
 */
package com.tw.renlevio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class UploadProgressReceiver extends BroadcastReceiver {
	final ActivityUpload activity;
	public UploadProgressReceiver(ActivityUpload activity) {
		this.activity = activity;
	}
	
	/**
	 * Runs on the main thread, so it may touch the activity's views directly.
	 */
	@Override
    public void onReceive(Context context, Intent intent) {
	                       
		String action = intent.getAction();

        if(action.equals("com.tw.renlevio.ACTION_UPLOAD_START")) {
        	this.activity.uploadProgressBar.setProgress(0);
        	this.activity.uploadProgressText.setText("0 / 0");
       		this.activity.uploadProgressArea.setVisibility(View.VISIBLE);
        } else if(action.equals("com.tw.renlevio.ACTION_UPLOAD_DONE")) {
        	
        	// A missing percentage counts as 0. FINISH uses INVISIBLE, so the area keeps its space
        	// in the layout.
        	int percentage = intent.getIntExtra("Percentage", 0);
        	// Null when the broadcast carries no UploadInfo; TextView.setText then shows empty
        	// text.
        	String info = intent.getStringExtra("UploadInfo");
        	// isShown also checks the parent views, so this can run while the area itself is
        	// already VISIBLE; setting it again changes nothing.
        	if(this.activity.uploadProgressArea.isShown() == false) this.activity.uploadProgressArea.setVisibility(View.VISIBLE);
        	this.activity.uploadProgressBar.setProgress(percentage);
        	this.activity.uploadProgressText.setText(info);
        } else if(action.equals("com.tw.renlevio.ACTION_UPLOAD_FINISH")) {
        
      		this.activity.uploadProgressArea.setVisibility(View.INVISIBLE);
        }
	}
}
