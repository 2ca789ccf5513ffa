/*
 * Shows the recent local photos returned by LocalMediaReader in a grid with a banner ad. Each pick
 * goes to PhotoPickListener. The grid is padded to center its columns and re-padded on rotation.
 * onDestroy stops the adapter's loading.
 */
package com.tw.renlevio;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.ArrayList;

public class ActivityPhotos extends Activity{
	private GridView photoGrid;
    private PhotoGridAdapter photoAdapter;
    private AdView adView;

	@Override
	protected void onCreate(Bundle arg0) {
		// The views are built before super.onCreate, which is called last.
		setContentView(R.layout.content_photos);

		// loading ad.
		LinearLayout adContainer = (LinearLayout)findViewById(R.id.lnAdContainer);
		adView = AppUtils.addBannerAd(this, adContainer);

		LocalMediaReader scanner = new LocalMediaReader(this);
		ArrayList photos = scanner.getRecentPhotos();
		// With no photos the grid is never set up, and photoGrid stays null.
		if(photos != null && photos.size() > 0){
			
			photoGrid = (GridView) findViewById(R.id.gvPhotoList);
			applyGridPadding(photoGrid);
			photoAdapter = new PhotoGridAdapter(this, this, photos, photoGrid);

            TextView counttext=(TextView) findViewById(R.id.tvCount);
            counttext.setText(""+photos.size());

			photoGrid.setAdapter(photoAdapter);
			// Preloading starts only after the adapter is attached to the grid.
			photoAdapter.startPreload();
			photoGrid.setOnItemClickListener(new PhotoPickListener(this, photos));
		}
		
		super.onCreate(arg0);
	}

	@Override
	protected void onDestroy() {
		if ( this.adView != null ) {
			adView.destroy();
		}

		if( this.photoAdapter != null ) {
			photoAdapter.stopLoading();
		}

		super.onDestroy();
	}
	
	/**
	 * Uses 105 dp items. Example: 720 px at density 2 gives items of 210 px, count 3 and pad (720
	 * - 630) / 2 = 45 px each side.
	 */
	private void applyGridPadding(GridView elem){
		int winW = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		final float scale = getResources().getDisplayMetrics().density;
		int item_size_dp = 105;
		int item_size_px = (int) ((item_size_dp * scale) + 0.5f);
		
		int count = winW / item_size_px;
		int pad = (winW - (count * item_size_px)) / 2;
		elem.setPadding(pad, 0, pad, 0);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			// photoGrid is null when no photos were found, so padding is skipped then.
			if(photoGrid != null){
				// local photos
				applyGridPadding(photoGrid);
			}
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			if(photoGrid != null){
				// local photos
				applyGridPadding(photoGrid);
			}
		}
		super.onConfigurationChanged(newConfig);
	}
}
