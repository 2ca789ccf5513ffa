/*
 * Supplies album cells to a GridView, each drawn from a TypeFlickrAlbum and its cover. getView
 * shows a cached cover or a placeholder, and for a position not already loading it submits a
 * GridLoadTask to a 12-thread pool. The task stores its result in bitmapCache under the album id
 * and posts the position to handler, whose callback redraws when that position is near the visible
 * range and clears its loading flag. getView also evicts covers far outside the visible range, and
 * sortAlbums reorders the shared list with one of four comparators.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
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

final class GridAlbumAdapter2 extends BaseAdapter {
	ArrayList albums;
	// marks the positions whose cover is being loaded
	Boolean[] loadingFlags;
	/**
	 * Maps album id to cover. It is synchronized because pool threads write it while the UI thread
	 * reads it. Failed downloads store noImageBitmap here, so those entries count toward the
	 * limit.
	 */
	Map bitmapCache;
	Bitmap noImageBitmap;
	final ActivityFlickr activity;

	/**
	 * getView refreshes these on every call, and the handler callback reads them to decide whether
	 * a finished load needs a redraw.
	 */
	int firstVisible = 0;
	int lastVisible = 0;
	/**
	 * These start at radius 40 and limit 80. getView raises both when more cells are visible than
	 * the limit.
	 */
	private int cacheRadius = 20 * 2;
	private int cacheLimit = cacheRadius * 2;

	private int albumCount;
	private int layoutResId;
	private ExecutorService executor = Executors.newFixedThreadPool(12);
	private Context context;
	private GridView gridView;

	public GridAlbumAdapter2(ActivityFlickr activity,
			Context context, ArrayList list, GridView gridView) {
		
		this.activity = activity;
		this.context = context;
		this.gridView = gridView;

		albums = list;
		layoutResId = R.layout.item_myalbum_gridview;

		// lazy load cache
		bitmapCache = Collections.synchronizedMap(new HashMap());

		noImageBitmap = BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.noimage_fl);

		// loadingFlags is sized once here, so every position passed to getView must stay below
		// this starting count.
		albumCount = list.size();
		loadingFlags = new Boolean[albumCount];
		for (int i = 0; i < albumCount; i++) {
			loadingFlags[i] = false;
		}
	}

	@Override
	public final int getCount() {
		return albums.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public final void stop() {
		// Tasks already queued still finish. After this, getView's isShutdown check stops new
		// submissions, which the pool would otherwise reject.
		executor.shutdown();
	}

	/**
	 * The handler is bound to the looper of the thread that constructs the adapter, so callbacks
	 * posted from pool threads run on that thread.
	 */
	Handler handler = new Handler(new GridHandlerCallback(this));

	int sortMode = 0;

	private final Comparator countAscComparator = new GridCountAscComparator(
			this);

	private final Comparator countDescComparator = new GridCountDescComparator(
			this);

	private final Comparator nameComparator = new GridNameComparator(this);

	private final Comparator nameDescComparator = new GridNameDescComparator(
			this);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder2 viewHolder = null;

		if (convertView == null) {
			viewHolder = new GridViewHolder2(this);

			convertView = View.inflate(context, layoutResId, null);
			viewHolder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.insideRoot);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.ivCover);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tvAlbumTitle);
			viewHolder.createdView = (TextView) convertView
					.findViewById(R.id.tvCreate);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridViewHolder2) convertView.getTag();
		}

		viewHolder.rootLayout.setBackgroundResource(R.drawable.border2_image);
		viewHolder.imageView.setVisibility(View.VISIBLE);
		viewHolder.createdView.setVisibility(View.GONE);

		TypeFlickrAlbum mafa = (TypeFlickrAlbum) albums.get(position);
		if (activity.showAlbumTitle) { // only show the album title when enabled
			viewHolder.titleView.setText(mafa.title);
			viewHolder.titleView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.titleView.setVisibility(View.INVISIBLE);
		}

		Bitmap bitmap = (Bitmap) bitmapCache.get(mafa.id);

		if (bitmap != null) {
			viewHolder.imageView.setImageBitmap(bitmap);
		} else {
			viewHolder.imageView.setImageBitmap(noImageBitmap);

			// The flag is set before submitting, so redrawing this position while its load is
			// pending queues no second task. The handler callback clears the flag once the task
			// reports.
			if (!loadingFlags[position]) {
				String data = ((TypeFlickrAlbum) albums.get(position)).coverUrl;

				if (data != null && !"".equals(data) && !executor.isShutdown()) {
					loadingFlags[position] = true;
					executor.submit(new GridLoadTask(this, position));
				}
			}
		}

		firstVisible = gridView.getFirstVisiblePosition();
		lastVisible = gridView.getLastVisiblePosition();
		// Example: 90 visible cells exceed the limit of 80, which gives a new limit of 102 and a
		// radius of 51.
		if (lastVisible - firstVisible + 1 > cacheLimit) {
			cacheLimit = lastVisible - firstVisible + 1 + 12;
			cacheRadius = cacheLimit / 2;
		}
		// remove the images that are out of cache range
		if (bitmapCache.size() > cacheLimit) {
			// Example: with first 100, last 110 and radius 40, a is 70 and b is 150, with b capped
			// at the last index.
			int a = Math.min(firstVisible, lastVisible - cacheRadius);
			int b = Math.min(lastVisible + cacheRadius, albumCount - 1);
			int smallest = (a < 0) ? 0 : a;
			int biggest = b;
			// Clearing the flag lets an evicted cover load again when its cell is redrawn.
			for (int i = 0; i < smallest; i++) {
				Bitmap remove = (Bitmap) bitmapCache
						.get(((TypeFlickrAlbum) albums.get(i)).id);
				if (remove != null) {
					bitmapCache.remove(((TypeFlickrAlbum) albums.get(i)).id);
					loadingFlags[i] = false;
				}
			}
			// This loop starts at b itself and stops before the final index, so the last album's
			// cover is never evicted here.
			for (int i = biggest; i < albumCount - 1; i++) {
				Bitmap remove = (Bitmap) bitmapCache
						.get(((TypeFlickrAlbum) albums.get(i)).id);
				if (remove != null) {
					bitmapCache.remove(((TypeFlickrAlbum) albums.get(i)).id);
					loadingFlags[i] = false;
				}
			}
		}

		return convertView;
	}

	public final void sortAlbums() {
		
		if (sortMode > 3) {
			sortMode = 0;
		}
		
		switch (sortMode) {
		case 0:
			// Collections.sort may throw IllegalArgumentException if a comparator breaks its
			// contract. The exception is only logged, and notifyDataSetChanged still runs.
			try {
				Collections.sort(albums, countAscComparator);
			} catch (IllegalArgumentException e) {
				if (AppUtils.DEBUG) {
					Log.d("TAG_SocialAlbum", "IllegalArgumentException=" + e.toString());
				}
			}
			break;

		case 1:
			try {
				Collections.sort(albums, countDescComparator);
			} catch (IllegalArgumentException e) {
				if (AppUtils.DEBUG) {
					Log.d("TAG_SocialAlbum", "IllegalArgumentException=" + e.toString());
				}
			}
			break;

		case 2:
			try {
				Collections.sort(albums, nameComparator);
			} catch (IllegalArgumentException e) {
				if (AppUtils.DEBUG) {
					Log.d("TAG_SocialAlbum", "IllegalArgumentException=" + e.toString());
				}
			}
			break;
			
		case 3:
			try {
				Collections.sort(albums, nameDescComparator);
			} catch (IllegalArgumentException e) {
				if (AppUtils.DEBUG) {
					Log.d("TAG_SocialAlbum", "IllegalArgumentException=" + e.toString());
				}
			}
			break;
			
		default:
			break;
		}
		
		notifyDataSetChanged();
	}

}
