/*
 * Backs a grid of albums. Each cell shows an album's name and cached cover, and the final position
 * shows a separate count tile. Cover downloads are submitted to the activity's executor as cells
 * are bound. bitmapCache maps album id to cover, and loadedFlags marks positions whose download
 * was already submitted. Each getView also trims the cache to a window around the visible range
 * and clears the flags of evicted positions so they can load again. sortAlbums reorders the list
 * with one of four comparators chosen by sortMode.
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

final class AlbumGridAdapter4 extends BaseAdapter {
	final ActivityFb activity;
	String accessToken;
	private Context context;
	private int layoutId;
	/**
	 * Can be swapped from outside, but albumCount and loadedFlags are sized once from the list
	 * passed to the constructor.
	 */
	ArrayList albums;
	private GridView gridView;
	private int albumCount;
	/**
	 * Keyed by album id rather than position, so a cover is still found after sorting moves its
	 * album. It is wrapped with Collections.synchronizedMap so each call on it holds the map's
	 * lock.
	 */
	Map bitmapCache;
	private Bitmap placeholderBitmap;
	int sortMode; // index of the comparator used by sortAlbums, 0 to 3
	/**
	 * One flag per position, true once a cover download for that position has been submitted and
	 * until eviction or sortAlbums clears it.
	 */
	Boolean loadedFlags[];
	int firstVisible;
	int lastVisible;
	private int preloadCount;
	private int cacheWindow;
	private final Comparator dateAscComparator;
	private final Comparator dateDescComparator;
	private final Comparator sortComparatorThree;
	private final Comparator sortComparatorFour;

	public AlbumGridAdapter4(final ActivityFb dv,
			final Context ctx, final ArrayList datas, final GridView grid) {
		super();
		firstVisible = 0;
		lastVisible = 0;
		// The cache may hold 80 covers before eviction starts, and up to 40 positions beyond the
		// visible range are kept.
		preloadCount = 40;
		cacheWindow = 80;
		dateAscComparator = new DateAscComparator2(this);
		dateDescComparator = new DateDescComparator2(this);
		sortComparatorThree = new AlbumNameAscComparator(this);
		sortComparatorFour = new AlbumNameDescComparator(this);
		handler = new Handler(new ThumbnailHandlerCallback(this));
		activity = dv;
		accessToken = activity.albumController.facebook.b();
		sortMode = 0;
		context = ctx;
		albums = datas;
		layoutId = R.layout.item_myalbum_gridview;
		gridView = grid;
		bitmapCache = Collections.synchronizedMap(new HashMap());
		placeholderBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.noimage_fb);
		albumCount = albums.size();
		loadedFlags = new Boolean[albumCount];
		for (int i = 0; i < albumCount; i++)
			loadedFlags[i] = Boolean.valueOf(false);

	}

	Handler handler;

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		GridItemViewHolder viewHolder;
		TypeFbAlbum album;
		if (convertView == null) {
			viewHolder = new GridItemViewHolder(this);
			convertView = View.inflate(context, layoutId, null);
			viewHolder.rootView = (RelativeLayout) convertView
					.findViewById(R.id.insideRoot);
			viewHolder.coverView = (ImageView) convertView
					.findViewById(R.id.ivCover);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tvAlbumTitle);
			viewHolder.countView = (TextView) convertView
					.findViewById(R.id.tvCreate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridItemViewHolder) convertView.getTag();
		}
		// The last position never shows an album: it gets the gap background and only the count
		// text.
		if (position != albumCount - 1) {
			viewHolder.rootView
					.setBackgroundResource(R.drawable.border2_image);
			viewHolder.coverView.setVisibility(View.VISIBLE);
			viewHolder.countView.setVisibility(View.GONE);
			album = (TypeFbAlbum) albums.get(position);
			if (activity.showThumbInfo) {
				viewHolder
						.nameView.setText(album.name);
				viewHolder.nameView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.nameView.setVisibility(View.INVISIBLE);
			}
			final Bitmap bitmap = (Bitmap) bitmapCache.get(album.id);
			if (bitmap != null) {
				viewHolder.coverView.setImageBitmap(bitmap);
			} else {
				viewHolder.coverView.setImageBitmap(placeholderBitmap);
				// The flag is set before submitting, so rebinding the same position while its
				// download runs does not queue it twice. A missing or empty URL, or a shut-down
				// executor, leaves the placeholder and the flag unset.
				if (!loadedFlags[position]) {
					final String cover_url = ((TypeFbAlbum) albums
							.get(position)).coverUrl;
					if (cover_url != null && !"".equals(cover_url)
							&& !activity.executor.isShutdown()) {
						loadedFlags[position] = Boolean.valueOf(true);
						activity.executor.submit(new CoverLoadTask(
								this, position));
					}
				}
			}
		} else {
			viewHolder.rootView
					.setBackgroundResource(R.drawable.border2_gap_image);
			viewHolder.coverView.setVisibility(View.GONE);
			viewHolder.nameView.setVisibility(View.GONE);
			viewHolder.countView.setVisibility(View.VISIBLE);
		}
		firstVisible = gridView.getFirstVisiblePosition();
		lastVisible = gridView.getLastVisiblePosition();
		// If more cells are visible than the window holds, the window grows. For example, 90
		// visible cells give cacheWindow 102 and preloadCount 51, so on-screen covers are not
		// evicted.
		if (lastVisible - firstVisible + 1 > cacheWindow) {
			cacheWindow = (lastVisible - firstVisible + 1) + 12;
			preloadCount = cacheWindow / 2;
		}
		// Evict cached covers that lie far outside the visible range
		if (bitmapCache.size() > cacheWindow) {
			// Example: visible 100 to 120 with preloadCount 40 gives backBound 80 and foreBound
			// 160, clamped to the last index. Cached covers at positions 0 to 79 and from 160 on
			// are then removed.
			int backBound = firstVisible - preloadCount + (lastVisible - firstVisible);
			backBound = Math.min(firstVisible, backBound);
			if (backBound < 0)
				backBound = 0;
			int foreBound = lastVisible + preloadCount;
			if (foreBound > albumCount - 1)
				foreBound = albumCount - 1;
			for (int temp = 0; temp < backBound; temp++) {
				album = (TypeFbAlbum) albums.get(temp);
				final Bitmap tempBitmap = (Bitmap) bitmapCache
						.get(album.id);
				if (tempBitmap != null) {
					bitmapCache.remove(album.id);
					loadedFlags[temp] = Boolean.valueOf(false);
				}
			}

			// Stops before albumCount - 1, the count tile, which has no cover.
			for (int temp = foreBound; temp < albumCount - 1; temp++) {
				album = (TypeFbAlbum) albums.get(temp);
				final Bitmap tempBitmap = (Bitmap) bitmapCache
						.get(album.id);
				if (tempBitmap != null) {
					bitmapCache.remove(album.id);
					loadedFlags[temp] = Boolean.valueOf(false);
				}
			}

		}
		return convertView;
	}

	/**
	 * sortMode above 3 resets to 0. A negative value sorts nothing but still notifies. loadedFlags
	 * is indexed by position, so it is cleared and uncached covers load again at their new place.
	 */
	public void sortAlbums() {
		if (sortMode > 3)
			sortMode = 0;
		switch (sortMode) {
		case 0:
			try {
				// Collections.sort throws IllegalArgumentException when it detects comparator
				// results that contradict each other. Here that is only logged, and the flag reset
				// and notify below still run.
				Collections.sort(albums, dateAscComparator);
			} catch (final IllegalArgumentException e1) {
				if (AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum", (new StringBuilder(
							"IllegalArgumentException=")).append(e1.toString())
							.toString());
			}
			break;

		case 1:
			try {
				Collections.sort(albums, dateDescComparator);
			} catch (final IllegalArgumentException e1) {
				if (AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum", (new StringBuilder(
							"IllegalArgumentException=")).append(e1.toString())
							.toString());
			}
			break;

		case 2:
			try {
				Collections.sort(albums, sortComparatorThree);
			} catch (final IllegalArgumentException e1) {
				if (AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum", (new StringBuilder(
							"IllegalArgumentException=")).append(e1.toString())
							.toString());
			}
			break;

		case 3:
			try {
				Collections.sort(albums, sortComparatorFour);
			} catch (final IllegalArgumentException e1) {
				if (AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum", (new StringBuilder(
							"IllegalArgumentException=")).append(e1.toString())
							.toString());
			}
			break;
		}
		Arrays.fill(loadedFlags, Boolean.FALSE);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(final int position) {
		// Returns the position boxed, not the album object.
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

}
