/*
 * Supplies album rows to a ListView, each showing title, photo count, description and a converted
 * lastUpdate beside a cover. getView shows a cached cover or a placeholder and submits a
 * ListLoadTask to an 8-thread pool. The task caches the bitmap by album id and posts the position
 * to handler, whose callback redraws when that position is near the visible range. Once the cache
 * holds more than 50 entries, trimCache drops covers that lie outside a window around the row
 * being drawn.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ListAlbumAdapter2 extends BaseAdapter {
	ArrayList albums;
	// marks the positions whose cover is being loaded
	Boolean[] loadingFlags;
	/**
	 * Maps album id to cover. It is synchronized because ListLoadTask writes to it from pool
	 * threads. Only successful downloads are stored here.
	 */
	Map bitmapCache;

	private int preloadRadius = 25;
	private int cacheLimit = preloadRadius * 2;
	private int albumCount;
	private int layoutResId;
	private ExecutorService executor = Executors.newFixedThreadPool(8);
	private Context context;
	private ListView listView;

	private Bitmap noImageBitmap;

	/**
	 * getView sets these, and the handler callback reads them to decide whether to redraw.
	 */
	int firstVisible = 0;
	int lastVisible = 0;

	final ActivityFlickr activity;

	public ListAlbumAdapter2(ActivityFlickr activity, Context context,
			ArrayList albums, ListView lv) {
		this.activity = activity;

		// Each prefix is built once from a string resource followed by a colon, and getView
		// prepends it to the row text.
		picNumsPrefix = new StringBuilder(String.valueOf(activity
				.getString(R.string.pic_nums))).append(":").toString();
		descPrefix = new StringBuilder(String.valueOf(activity
				.getString(R.string.des))).append(":").toString();
		modifyPrefix = new StringBuilder(String.valueOf(activity
				.getString(R.string.modify))).append(":").toString();

		this.context = context;
		this.listView = lv;
		this.albums = albums;
		this.layoutResId = R.layout.item_myalbum_listview;

		// lazy load cache
		bitmapCache = Collections.synchronizedMap(new HashMap());

		noImageBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.noimage_fl);

		// loadingFlags is sized once, so positions passed to getView must stay below this count.
		albumCount = albums.size();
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
		// Tasks already queued still run. getView stops submitting once isShutdown is true.
		executor.shutdown();
	}

	/**
	 * The handler is created during construction on the constructing thread's looper, and its
	 * callback runs there.
	 */
	Handler handler = new Handler(new ListHandlerCallback(this));

	private String picNumsPrefix;
	private String descPrefix;
	private String modifyPrefix;

	/**
	 * Selects the comparator in sortAlbums. Values above 3 wrap to 0.
	 */
	int sortMode = 0;

	private final Comparator countAscComparator = new ListCountAscComparator(
			this);

	private final Comparator countDescComparator = new ListCountDescComparator(
			this);

	private final Comparator nameComparator = new ListNameComparator(this);

	private final Comparator nameDescComparator = new ListNameDescComparator(
			this);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ListViewHolder2 viewHolder = null;

		if (convertView == null) {
			viewHolder = new ListViewHolder2(this);

			convertView = View.inflate(context, layoutResId, null);
			viewHolder.coverView = (ImageView) convertView
					.findViewById(R.id.ivCover);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tvFolderName);
			viewHolder.picNumsView = (TextView) convertView
					.findViewById(R.id.tvPicNums);
			viewHolder.modTimeView = (TextView) convertView
					.findViewById(R.id.tvLastModTime);
			viewHolder.pathView = (TextView) convertView
					.findViewById(R.id.tvPath);

			viewHolder.extraView = (TextView) convertView
					.findViewById(R.id.tvExtra);

			// The count field stays hidden, and the photo count is shown in modTimeView instead.
			viewHolder.picNumsView.setVisibility(View.GONE);
			viewHolder.extraView.setVisibility(View.VISIBLE);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListViewHolder2) convertView.getTag();
		}

		TypeFlickrAlbum mafa = (TypeFlickrAlbum) albums
				.get(position);

		viewHolder.nameView.setText(mafa.title);

		viewHolder.modTimeView
				.setText(new StringBuilder(picNumsPrefix).append(mafa.photoCount)
						.toString());

		viewHolder.pathView.setText(new StringBuilder(descPrefix).append(
				mafa.description).toString());

		viewHolder.extraView.setText(new StringBuilder(modifyPrefix).append(
				AppUtils.convertDateFormat(mafa.lastUpdate, 2)).toString());

		Bitmap bitmap = (Bitmap) bitmapCache.get(mafa.id);
		if (bitmap != null) {
			viewHolder.coverView.setImageBitmap(bitmap);
		} else {
			viewHolder.coverView.setImageBitmap(noImageBitmap);

			// ListLoadTask sets the flag when it starts running, not here, so a redraw before then
			// can queue a second task. That second task skips its put if the id is already cached.
			if (!loadingFlags[position]) {
				String data = mafa.coverUrl;
				// A failed download leaves no cache entry, so every later redraw of this row tries
				// again.
				if (data != null && !"".equals(data) && !executor.isShutdown()) {
					executor.submit(new ListLoadTask(this, position));
				}
			}
		}

		firstVisible = listView.getFirstVisiblePosition();
		lastVisible = listView.getLastVisiblePosition();

		// removing the images that are out of cache range
		if (bitmapCache.size() > cacheLimit) {
			trimCache(position);
		}

		return convertView;
	}

	public final void sortAlbums() {
		if (sortMode > 3) {
			sortMode = 0;
		}

		// Collections.sort may throw IllegalArgumentException if a comparator breaks its contract.
		// The exception is only logged, and notifyDataSetChanged still runs.
		switch (sortMode) {
		case 0:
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

	/**
	 * The window is centered on the row just drawn, not on the visible range. Example: position 60
	 * with radius 25 in a list of 100 gives smallest 35 and biggest 85, so rows 0 through 34 and
	 * 85 through 98 are evicted.
	 */
	private void trimCache(int position) {
		int a = position - preloadRadius;
		int b = position + preloadRadius;
		int smallest = (a < 0) ? 0 : a;
		int biggest = (b > albumCount - 1) ? albumCount - 1 : b;

		for (int i = 0; i < smallest; i++) {
			Bitmap remove = (Bitmap) bitmapCache
					.get(((TypeFlickrAlbum) albums.get(i)).id);
			if (remove != null) {
				bitmapCache.remove(((TypeFlickrAlbum) albums
						.get(i)).id);
				// Only this loop clears flags. A finished load clears its own flag, through the
				// handler callback on success or in ListLoadTask on failure.
				loadingFlags[i] = false;
			}
		}

		// This loop starts at biggest itself and stops before the last index, so the last album's
		// cover is never evicted here.
		for (int i = biggest; i < albumCount - 1; i++) {
			Bitmap remove = (Bitmap) bitmapCache
					.get(((TypeFlickrAlbum) albums.get(i)).id);
			if (remove != null) {
				bitmapCache.remove(((TypeFlickrAlbum) albums
						.get(i)).id);
			}
		}
	}

}
