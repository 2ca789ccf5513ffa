/*
 * Binds album entries to list rows and fetches their covers in the background. getView fills each
 * row's text from a TypeFbAlbum and shows the cached cover or the placeholder. If that row's flag
 * is clear, it submits an AlbumCoverLoadTask2 to an eight-thread pool. Covers are cached by row
 * position; each finished task posts its position to the handler, whose AlbumUpdateCallback
 * redraws near the visible rows and clears the flag. Once the cache grows past cacheLimit, covers
 * far from the row being drawn are dropped. After shutdownExecutor, getView queues no more loads.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AlbumListAdapter3 extends BaseAdapter {
	
    final ActivityShow activity;
    /**
     * Appended to every cover URL by AlbumCoverLoadTask2.
     */
    String basePath;	
    private Context context;
    private ListView listView;
    ArrayList items;
    private int layoutId;
    /**
     * Covers keyed by row position. Pool threads write it and the UI thread reads it, so it is
     * wrapped as synchronized.
     */
    Map bitmapCache;
    /**
     * Decoded once. It is shown while a cover loads and is cached for rows whose download failed.
     */
    Bitmap placeholder;
    /**
     * One flag per row, sized from the constructor's list. AlbumCoverLoadTask2 sets it, and
     * AlbumUpdateCallback or eviction clears it.
     */
    Boolean[] loadingFlags;	
    private ExecutorService executor;
    private String modifyLabel;
    private String categoryLabel;
    private String picNumsLabel;
    Handler handler;
    private int count;
    /**
     * Refreshed on every getView call; AlbumUpdateCallback compares finished positions with this
     * range.
     */
    int firstVisible = 0;
    int lastVisible = 0;
    /**
     * Rows kept on each side of the drawn row when evicting.
     */
    private int preloadMargin = 25;
	/**
	 * getView starts evicting once the cache holds more covers than this.
	 */
	private int cacheLimit = 50;
	
    public AlbumListAdapter3(final ActivityShow activity, Context context, ArrayList items, final ListView lv) {
    	this.activity = activity;
    	this.basePath = activity.fbAlbumLoader.facebook.b();    	
    	this.executor = Executors.newFixedThreadPool(8);
    	this.modifyLabel = activity.getString(R.string.modify)+":";
    	this.categoryLabel = activity.getString(R.string.cate1)+":";
    	this.picNumsLabel = activity.getString(R.string.pic_nums)+":";
    	this.handler = new Handler(new AlbumUpdateCallback(this));
    	
    	this.context = context;
    	this.listView = lv;
    	// The caller's entries are copied into a new list, so later changes to the caller's list
    	// do not reach the adapter.
    	this.items = new ArrayList();
    	int size = items.size();
    	for (int i=0; i<size; i++) {
    		this.items.add((TypeFbAlbum)items.get(i));
    	}
    	this.layoutId = R.layout.item_myalbum_listview;
    	this.bitmapCache = Collections.synchronizedMap(new HashMap());
    	this.placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage_fb);
        this.count = items.size();
        this.loadingFlags = new Boolean[this.count];
        for (int i=0; i<this.count; i++) {
        	this.loadingFlags[i] = false;
        }
    }
    
    public final void shutdownExecutor() {
    	this.executor.shutdown();
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {		
		View view = convertView;
		AlbumViewHolder2 holder = null;
		if (view == null) {
			holder = new AlbumViewHolder2(this);
			view = View.inflate(this.context, this.layoutId, null);
			holder.thumbnail = (ImageView) view.findViewById(R.id.ivCover);
			holder.folderName = (TextView) view.findViewById(R.id.tvFolderName);
			holder.picCount = (TextView) view.findViewById(R.id.tvPicNums);
			holder.lastModTime = (TextView) view.findViewById(R.id.tvLastModTime);
			holder.path = (TextView) view.findViewById(R.id.tvPath);
			view.setTag(holder);
		} else {
			holder = (AlbumViewHolder2) view.getTag();
		}
    	TypeFbAlbum obj = (TypeFbAlbum) this.items.get(position);
    	holder.folderName.setText(obj.name);
    	holder.picCount.setText(picNumsLabel+obj.count);
		holder.lastModTime.setText(categoryLabel+obj.type);
		holder.path.setText(modifyLabel+AppUtils.convertDateFormat(obj.updatedTime,0));
		// The lookup is by position, so a cached cover belongs to whatever album sits at that
		// index.
		final Bitmap temp = (Bitmap) this.bitmapCache.get(position);
		if (temp != null) {
			holder.thumbnail.setImageBitmap(temp);
		} else {
			holder.thumbnail.setImageBitmap(this.placeholder);
			if (!this.loadingFlags[position]) {
				String url = obj.coverUrl;
				// If the cover URL is null or empty, or the pool is shut down, the placeholder
				// stays and no load is queued.
				if (url != null && !"".equals(url) && !executor.isShutdown()) {
					this.executor.submit(new AlbumCoverLoadTask2(this, position));
				}
			}
		}
		this.firstVisible = this.listView.getFirstVisiblePosition();
		this.lastVisible = this.listView.getLastVisiblePosition();
		// Example: with 51 covers cached while row 60 is drawn, fromPos is 35 and toPos is 85.
		// Rows 0 to 34 and rows 85 to count-2 lose their covers and flags.
		if (this.bitmapCache.size() > this.cacheLimit) {
			releaseOffscreenBitmaps(position);
		}
		return view;
	}	
	
	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final int getCount() {
		return items.size();
	}
	
	/**
	 * Builds a window from pos minus preloadMargin to pos plus preloadMargin, clamped to 0 and
	 * count-1. The loops below remove covers before fromPos and from toPos up to count-2, and
	 * reset those flags so getView loads the rows again.
	 */
	private void releaseOffscreenBitmaps(int pos) {
		int fromPos = pos - this.preloadMargin;
		if (fromPos < 0) fromPos = 0;
		int toPos = pos + this.preloadMargin;
		if (toPos > this.count-1) {
			toPos = this.count-1;
		}		
		for (int i=0; i<fromPos; i++) {
			Bitmap b = (Bitmap) this.bitmapCache.get(i);
			if (b != null) {
				this.bitmapCache.remove(i);
				this.loadingFlags[i] = false;
			}
		}		
		for (int i=toPos; i<this.count-1; i++) {
			Bitmap b = (Bitmap) this.bitmapCache.get(i);
			if (b != null) {
				this.bitmapCache.remove(i);
				this.loadingFlags[i] = false;
			}
		}
	}
}
