package com.tw.renlevio;

import android.view.View;
import android.widget.AdapterView;

final class AlbumClickListener3 implements AdapterView.OnItemClickListener {

    final ActivityFb activity;
		
    AlbumClickListener3(ActivityFb activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View convertView, int position, long id) {    	
    	// An id of -1 takes a separate path and skips both calls below.
    	if (id == -1) {
    		ActivityFb.access$4500(this.activity);
    		return;
    	}
    	// The wait message is shown first, then the clicked position is requested with 1 and -1.
    	ActivityFb.access$5100(this.activity, this.activity.getString(R.string.please_wait));
    	ActivityFb.access$4800(this.activity, position, 1, -1);
    }
}
