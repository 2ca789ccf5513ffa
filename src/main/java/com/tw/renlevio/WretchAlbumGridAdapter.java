/*
 * Adapter for a grid of Wretch albums whose last cell is a placeholder. getView fills each cell
 * from the album list and shows either a cached cover, looked up by album id, or the default
 * image. When no cover is cached, it submits a GridImageLoader for the position, guarded by that
 * position's loading flag. Each call also reads the visible range, grows the cache limit when the
 * screen shows more cells than the limit, and drops covers well outside the range. sortAlbums
 * reorders the list and clears the flags, and shutdown stops new loads.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Album grid with covers loaded on twelve threads. The cache is keyed by album id, so cached
 * bitmaps stay with their album when sorting moves it.
 */
final class WretchAlbumGridAdapter extends BaseAdapter {
	final ActivityWretch activity;
	/**
	 * Refreshed from the grid on every getView call and used here to trim the cache.
	 */
	int firstVisible = 0;
	int lastVisible = 0;
	/**
	 * Cells on each side of the visible range whose covers survive trimming; it grows to half of
	 * cacheThreshold.
	 */
	private int preloadRange = 40;
	/**
	 * Cache size above which trimming runs; it is raised to the visible count plus 12 when more
	 * cells than that are visible, and it never shrinks.
	 */
	private int cacheThreshold = 80;

	private ExecutorService executor = Executors.newFixedThreadPool(12);

	/**
	 * 2 sorts by title and 3 sorts by title descending. sortAlbums resets any value above 3 to 2.
	 */
	int sortMode = 2;
	private final Comparator titleComparator = new TitleComparator(this);
	private final Comparator reverseTitleComparator = new ReverseTitleComparator(
			this);

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, and
	 * GridImageCallback handles its messages.
	 */
	Handler handler = new Handler(new GridImageCallback(this));

	private Context context;
	private int layoutId;
	private GridView gridView;

	ArrayList albums;
	/**
	 * Taken once from the list in the constructor; the placeholder test and trimming use it, while
	 * getCount uses the live list size.
	 */
	private int albumCount;

	Map bitmapCache;
	private Bitmap defaultBitmap;

	/**
	 * One flag per position, sized at construction; a flag is true once a cover download for that
	 * cell has been submitted.
	 */
	Boolean[] loading;

	public WretchAlbumGridAdapter(ActivityWretch activity, Context context,
			ArrayList albumList, GridView gridView) {
		this.activity = activity;
		this.context = context;
		layoutId = R.layout.item_myalbum_gridview;
		this.gridView = gridView;
		this.albums = albumList;

		bitmapCache = Collections.synchronizedMap(new HashMap());
		// Shown in every album cell whose cover is not cached yet.
		defaultBitmap = BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.noimage_wr);

		albumCount = albumList.size();
		loading = new Boolean[albumCount];
		for (int i = 0; i < albumCount; i++) {
			loading[i] = false;
		}
	}

	public final int getCount() {
		return albums.size();
	}

	public final Object getItem(int position) {
		// Returns the position itself, not the album.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final void shutdown() {
		// shutdown lets queued loads finish but refuses new ones, which is why getView checks
		// isShutdown before submitting.
		executor.shutdown();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder7 holder;

		// Recycled cells keep their holder in the tag, so later calls skip findViewById.
		if (convertView == null) {
			holder = new GridViewHolder7(this);
			convertView = View.inflate(context, layoutId, null);

			holder.root = (RelativeLayout) convertView
					.findViewById(R.id.insideRoot);
			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.title = (TextView) convertView
					.findViewById(R.id.tvAlbumTitle);
			holder.createdText = (TextView) convertView.findViewById(R.id.tvCreate);
			
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder7) convertView.getTag();
		}

		// The last position is a placeholder cell with no cover or title, only the created text.
		// albumCount is fixed at construction.
		if (position != albumCount - 1) {
			holder.root.setBackgroundResource(R.drawable.border2_image);
			holder.cover.setVisibility(View.VISIBLE);
			holder.createdText.setVisibility(View.GONE);
			
			TypeWretchAlbum album = (TypeWretchAlbum) albums.get(position);
			if (activity.showAlbumTitle) {
				holder.title.setText(album.title);
				holder.title.setVisibility(View.VISIBLE);
			} else {
				holder.title.setVisibility(View.INVISIBLE);
			}
			// bitmap
			Bitmap cacheBitmap = (Bitmap) this.bitmapCache.get(album.id);
			if (cacheBitmap != null) {
				holder.cover.setImageBitmap(cacheBitmap);
			} else {
				holder.cover.setImageBitmap(defaultBitmap);
				// A cell whose load is already submitted keeps the default image until the cache
				// has its cover and the grid redraws.
				if (!loading[position]) {
					String url = ((TypeWretchAlbum) albums.get(position)).coverUrl;
					if (url != null && !"".equals(url) && !executor.isShutdown()) {
						// The flag is set before submitting, so redraws cannot queue a second
						// download for the same cell.
						loading[position] = true;
						executor.submit(new GridImageLoader(this, position));
					}
				}
			}
		} else {
			holder.root.setBackgroundResource(R.drawable.border2_gap_image);
			holder.cover.setVisibility(View.GONE);
			holder.title.setVisibility(View.GONE);
			holder.createdText.setVisibility(View.VISIBLE);
		}

		// first/last
		firstVisible = gridView.getFirstVisiblePosition();
		lastVisible = gridView.getLastVisiblePosition();

		// dynamic growth cache limit
		int offset = lastVisible - firstVisible + 1;
		if (offset > cacheThreshold) {
			cacheThreshold = offset + 12;
			preloadRange = cacheThreshold/2;
		}

		// cache control: drop cached bitmaps outside the preload range
		if (bitmapCache.size() > cacheThreshold) {
			// Example: with 100 to 119 visible and range 40, offset is 60, offset2 is 79, start is
			// 79 and end is 159. Bitmaps at 0 to 78 and from 159 to the second-to-last are
			// dropped.
			offset = firstVisible - preloadRange;
			int offset2 = lastVisible - firstVisible + offset;

			int start = Math.min(firstVisible, offset2);
			if (start < 0) {
				start = 0;
			}
			int end = lastVisible + preloadRange;
			if (end > albumCount - 1) {
				end = albumCount - 1;
			}

			// Positions whose cover is not cached are skipped, so their loading flags stay as they
			// are.
			for (int i = 0; i < start; i++) {
				Bitmap bitmap = (Bitmap) bitmapCache
						.get(((TypeWretchAlbum) albums.get(i)).id);
				if (bitmap != null) {
					bitmapCache.remove(((TypeWretchAlbum) albums.get(i)).id);
					// Clearing the flag lets getView submit the cover again when the cell comes
					// back into view.
					loading[i] = false;
				}
			}

			// Stops before albumCount - 1, the placeholder cell, which never gets a cover.
			for (int i = end; i < albumCount - 1; i++) {
				Bitmap bitmap = (Bitmap) bitmapCache
						.get(((TypeWretchAlbum) albums.get(i)).id);
				if (bitmap != null) {
					bitmapCache.remove(((TypeWretchAlbum) albums.get(i)).id);
					loading[i] = false;
				}
			}
		} // cache control
		
		return convertView;
	}

	/**
	 * Bitmaps follow their album id. loading is indexed by position, so it is cleared after
	 * reordering.
	 */
	public final void sortAlbums() {
		if (sortMode > 3) {
			sortMode = 2;
		}
		switch (sortMode) {
		case 2: // by title
			// Collections.sort may throw IllegalArgumentException when a comparator is
			// inconsistent. The exception is only logged in debug builds.
			try {
				Collections.sort(albums, titleComparator);
			} catch (IllegalArgumentException e) {
				if (AppUtils.DEBUG) {
					Log.d("TAG_SocialAlbum", "IllegalArgumentException="
							+ e.toString());
				}
			}
			break;
		case 3: // by title, descending
			try {
				Collections.sort(albums, reverseTitleComparator);
			} catch (IllegalArgumentException e) {
				if (AppUtils.DEBUG) {
					Log.d("TAG_SocialAlbum", "IllegalArgumentException="
							+ e.toString());
				}
			}
			break;
		}

		// Redraws even if sorting threw or sortMode matched no case.
		Arrays.fill(loading, Boolean.FALSE);
		notifyDataSetChanged();
	}
}
