/*
 * Binds PhotoItems to grid cells for ActivityShow, with a selection mode that shows check marks in
 * place of titles. getView shows a cached thumbnail or the placeholder, and it submits a
 * ThumbnailLoadTask when the cell's flag is clear. GridUpdateCallback redraws when a task finishes
 * near the visible range. Bitmaps are keyed by thumbUrl, while loadingFlags and selected are
 * indexed by position. getView grows cacheLimit to fit the visible cells and evicts outside a
 * window around them. GridScrollListener requests more pages, after which appendPlaceholders
 * extends the per-position lists.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Grid adapter for PhotoItem thumbnails. Bitmaps download on a 12-thread pool, are cached under
 * the item's b field, and are evicted once the cache outgrows cacheLimit.
 */
final class PhotoGridAdapter2 extends BaseAdapter {
	
    final ActivityShow activity;
    /**
     * When true, cells show check state from selected and hide their titles.
     */
    public Boolean selectionMode = false;
    public Boolean loadingPaused = false;
    public Boolean flinging = false;
    
    private Context context;    
    private int layoutId; 
    ArrayList items;
    private Bitmap placeholder;
    private ArrayList pendingFlags;
    /**
     * One flag per position. ThumbnailLoadTask sets it while a download runs, and
     * GridUpdateCallback, eviction, sorting or a failed download clears it.
     */
    ArrayList loadingFlags;
    /**
     * Selection state per position, read only in selection mode.
     */
    private ArrayList selected;
    /**
     * Item count at construction or at the last appendPlaceholders call; it bounds eviction.
     */
    int itemCount;
    int firstVisible = 0;
    int lastVisible = 0;
    /**
     * Starting value; getView sets it to half of cacheLimit whenever it raises that limit.
     */
    private int preloadMargin = 40;
	/**
	 * Starting value; getView raises it when more cells are visible than it allows, and it never
	 * shrinks.
	 */
	private int cacheLimit = 80;
	private ExecutorService executor = Executors.newFixedThreadPool(12);
	/**
	 * Thumbnails keyed by thumbUrl. Pool threads write it and the UI thread reads it, so it is
	 * wrapped as synchronized.
	 */
	Map bitmapCache = Collections.synchronizedMap(new HashMap());
	/**
	 * 2 sorts ascending and 3 descending; sortItems resets any value above 3 to 2.
	 */
	int sortMode = 2;
	AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);
	private final Comparator ascComparator = new AscComparator(this);
	private final Comparator descComparator = new DescComparator(this);
	Handler handler = new Handler(new GridUpdateCallback(this));
    
    public PhotoGridAdapter2(ActivityShow activity, Context context, ArrayList items) {
        this.activity = activity;
    	this.context = context;
    	this.layoutId = R.layout.item_popitem_gridview;
    	this.items = items;
    	this.placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage);
    	this.itemCount = items.size();
    	this.pendingFlags = new ArrayList();
    	this.loadingFlags = new ArrayList();
    	this.selected = new ArrayList();
    	for (int i=0; i<this.itemCount; i++) {
    		this.loadingFlags.add(false);
			this.selected.add(false);
    	}
    	// The adapter depends on activity.popGrid, and getView also reads that grid's visible
    	// range.
    	activity.popGrid.setOnScrollListener(this.scrollListener);
    }
    
    public final void shutdownExecutor() {
		this.executor.shutdown();
	}
    
    /**
     * Call after items has grown, with count equal to the number of new items, so loadingFlags and
     * selected keep one entry per item. Example: items grows from 30 to 55, the caller passes 25,
     * and both lists reach 55 entries.
     */
    public final void appendPlaceholders(int count) {
		this.itemCount = items.size();
		for (int i=0; i<count; i++) {
			this.loadingFlags.add(false);
			this.selected.add(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		GridViewHolder4 holder = null;
		if (view == null) {
			holder = new GridViewHolder4(this);
			view = View.inflate(this.context, this.layoutId, null);
			holder.thumbnail = (ImageView) view.findViewById(R.id.ivCover);
			holder.title = (TextView) view.findViewById(R.id.tvAlbumTitle);
			holder.insideRoot = (RelativeLayout) view.findViewById(R.id.insideRoot);
			holder.checkOff = (ImageView) view.findViewById(R.id.ivCheckedOff);
			holder.checkOn = (ImageView) view.findViewById(R.id.ivCheckedOn);
			// Applied only when a cell is inflated, so recycled cells keep the two-line setting.
			if (activity.fbType == 101) {
				holder.title.setSingleLine(false);
				holder.title.setMaxLines(2);
			}
			view.setTag(holder);
		} else {
			holder = (GridViewHolder4) view.getTag();
		}
		if (this.selectionMode) {
			holder.title.setVisibility(View.INVISIBLE);
			if ((Boolean) selected.get(position)) {
				holder.checkOff.setVisibility(View.INVISIBLE);
				holder.checkOn.setVisibility(View.VISIBLE);
				holder.insideRoot.setBackgroundResource(R.drawable.border2_press);
			} else {
				holder.checkOff.setVisibility(View.VISIBLE);
				holder.checkOn.setVisibility(View.INVISIBLE);
				holder.insideRoot.setBackgroundResource(R.drawable.border2);
			}
		} else {
			if (this.activity.showThumbInfo) {
				String title = "";
				// Example: fromName "A" with an empty caption gives "A-", which is not empty, so
				// name is not used.
				if (activity.fbType == 101) {
					title = ((PhotoItem) this.items.get(position)).fromName+"-"+((PhotoItem) this.items.get(position)).caption;
				} else {
					title = ((PhotoItem) this.items.get(position)).caption;
				}
				// Falls back to name when the caption-based title is empty. If name is empty too,
				// the title is hidden.
				if (title.length() == 0) {
					title = ((PhotoItem) this.items.get(position)).name;
				}
				if (title.length() != 0) {
					holder.title.setText(title);
					holder.title.setVisibility(View.VISIBLE);
				} else {
					holder.title.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.title.setVisibility(View.INVISIBLE);
			}
			holder.checkOff.setVisibility(View.INVISIBLE);
			holder.checkOn.setVisibility(View.INVISIBLE);
			holder.insideRoot.setBackgroundResource(R.drawable.border2_image);
		}
		// The key is thumbUrl, not position, so a cached bitmap follows its item after sorting.
		final Bitmap temp = (Bitmap) this.bitmapCache.get(((PhotoItem) this.items.get(position)).thumbUrl);
		if (temp != null) {
			holder.thumbnail.setImageBitmap(temp);
		} else {
			holder.thumbnail.setImageBitmap(this.placeholder);
			// A set flag means a task is already downloading for this cell, so none is queued.
			if (!(Boolean) this.loadingFlags.get(position)) {
				String url = ((PhotoItem) this.items.get(position)).thumbUrl;
				if (url != null && !"".equals(url) && !this.executor.isShutdown())
					this.executor.submit(new ThumbnailLoadTask(this, position));
			}			
		}
		this.firstVisible = activity.popGrid.getFirstVisiblePosition();
		this.lastVisible = activity.popGrid.getLastVisiblePosition();
		// Example: 90 visible cells exceed 80, so cacheLimit becomes 102 and preloadMargin becomes
		// 51.
		if (this.lastVisible - this.firstVisible + 1 > this.cacheLimit) {
			this.cacheLimit = this.lastVisible - this.firstVisible + 1 + 12;
			this.preloadMargin = this.cacheLimit/2;
		}
		if (this.bitmapCache.size() > this.cacheLimit) {
			releaseOffscreenBitmaps(this.firstVisible, this.lastVisible);
		}
		return view;		
	}
	
	/**
	 * Sorts items in place by sortMode and shows the sort button icon for the opposite order. An
	 * IllegalArgumentException from the sort is logged only in debug builds.
	 */
	public final void sortItems() {
		if (sortMode > 3) sortMode = 2;
		switch (sortMode) {
			case 2:
				try {
					Collections.sort(items, this.ascComparator);
				} catch(IllegalArgumentException e) {
					if (AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "IllegalArgumentException="+e.toString());
				}
				activity.sortButton.setBackgroundResource(R.drawable.sort_name_desc);
				break;
			case 3:
				try {
					Collections.sort(items, this.descComparator);
				} catch(IllegalArgumentException e) {
					if (AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "IllegalArgumentException="+e.toString());
				}
				activity.sortButton.setBackgroundResource(R.drawable.sort_name_asc);
				break;
		}
		// The loading flags are by position, so uncached items load again at their new place.
		Collections.fill(this.loadingFlags, false);
		notifyDataSetChanged();		
		// pagerAdapter, when present, is told to follow the new order.
		if (activity.pagerAdapter != null) activity.pagerAdapter.reorder();
	}	
	
	/**
	 * fromPos is firstVisible minus preloadMargin plus the visible span, capped at firstVisible
	 * and floored at 0. Example: first 100, last 119 and margin 40 give fromPos 79 and toPos 159.
	 * Bitmaps before 79, and from 159 to itemCount-2, are removed and their flags reset.
	 */
	private void releaseOffscreenBitmaps(int firstVisible, int lastVisible) {
		int fromPos = Math.min(firstVisible, firstVisible - this.preloadMargin + (lastVisible - firstVisible));		
		if (fromPos < 0) fromPos = 0;
		int toPos = lastVisible + this.preloadMargin;
		if (toPos > itemCount-1) {
			toPos = itemCount-1;
		}
		for (int i=0; i<fromPos; i++) {
			Bitmap b = (Bitmap) this.bitmapCache.get(((PhotoItem) this.items.get(i)).thumbUrl);
			if (b != null) {
				this.bitmapCache.remove(((PhotoItem) this.items.get(i)).thumbUrl);
				this.loadingFlags.set(i, false);
			}
		}
		for (int i=toPos; i<itemCount-1; i++) {
			Bitmap b = (Bitmap) this.bitmapCache.get(((PhotoItem) this.items.get(i)).thumbUrl);
			if (b != null) {
				this.bitmapCache.remove(((PhotoItem) this.items.get(i)).thumbUrl);
				this.loadingFlags.set(i, false);
			}
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns the boxed position, not the PhotoItem.
	 */
	@Override
	public final Object getItem(int position) {
		return position;
	}
	
	@Override
	public final long getItemId(int position) {
		// Ids equal positions, so an item's id changes when items is sorted.
		return position;
	}
}
