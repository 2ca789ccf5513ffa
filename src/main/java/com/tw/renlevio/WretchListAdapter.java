/*
 * Shows BookInfo items as rows of a title and a cover image, loading covers in the background into
 * a bounded cache keyed by position. getView shows the cached cover or the default image, and
 * submits a ListImageLoader to a six-thread pool when no load is flagged for that position. The
 * loader fills bitmapCache and posts to handler, whose ListImageCallback redraws the list and
 * clears the flag. getView also records the visible range that the callback checks, and trims the
 * cache once it grows past cacheThreshold. shutdown stops new loads.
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

public final class WretchListAdapter extends BaseAdapter {
	final ActivityWretch activity;
	int firstVisible = 0;
	int lastVisible = 0;
	private int preloadRange = 25;
	private int cacheThreshold = 50;

	private ExecutorService executor = Executors.newFixedThreadPool(6);
	Handler handler = new Handler(new ListImageCallback(this));

	private Context context;
	private ListView listView;
	private int layoutId;
	ArrayList items;
	private int itemCount;

	Map bitmapCache;
	Bitmap defaultBitmap;

	/**
	 * One flag per position, sized from items at construction. A flag is true from the start of
	 * that position's ListImageLoader run until its message is handled or its cache entry is
	 * evicted.
	 */
	Boolean[] loading;

	public WretchListAdapter(ActivityWretch activity, Context context,
			ArrayList items, ListView listView) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.listView = listView;
		layoutId = R.layout.item_listview1;
		bitmapCache = Collections.synchronizedMap(new HashMap());

		defaultBitmap = BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.noimage_wr);

		itemCount = items.size();
		loading = new Boolean[itemCount];
		for (int i = 0; i < itemCount; i++) {
			loading[i] = false;
		}
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final void shutdown() {
		executor.shutdown();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder4 holder;
		if (convertView == null) {
			holder = new ListViewHolder4(this);
			convertView = View.inflate(context, layoutId, null);

			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);

			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder4) convertView.getTag();
		}

		BookInfo album = (BookInfo) items.get(position);
		holder.title.setText(album.title);

		// bitmap
		Bitmap cacheBitmap = (Bitmap) bitmapCache.get(position);
		if (cacheBitmap != null) {
			holder.cover.setImageBitmap(cacheBitmap);
		} else {
			holder.cover.setImageBitmap(defaultBitmap);
			if (!loading[position]) {
				String url = album.imageUrl;
				// Checking isShutdown avoids submitting after shutdown, which would make submit
				// throw RejectedExecutionException.
				if (url != null && !"".equals(url) && !executor.isShutdown()) {
					executor.submit(new ListImageLoader(this, position));
				}
			}
		}

		firstVisible = listView.getFirstVisiblePosition();
		lastVisible = listView.getLastVisiblePosition();

		// cache control: drop cached bitmaps outside the preload range
		if (bitmapCache.size() > cacheThreshold) {
			// Keeps only positions within preloadRange of the row being drawn. For example, with
			// 100 items and position 60, start is 35 and end is 85. Entries 0 to 34 and 85 to 98
			// are removed, and their loading flags are reset so they load again when shown.
			int start = position - preloadRange;
			if (start < 0) {
				start = 0;
			}
			int end = position + preloadRange;
			if (end > itemCount - 1) {
				end = itemCount - 1;
			}

			for (int i = 0; i < start; i++) {
				Bitmap bitmap = (Bitmap) bitmapCache.get(i);
				if (bitmap != null) {
					bitmapCache.remove(i);
					loading[i] = false;
				}
			}
			for (int i = end; i < itemCount - 1; i++) {
				Bitmap bitmap = (Bitmap) bitmapCache.get(i);
				if (bitmap != null) {
					bitmapCache.remove(i);
					loading[i] = false;
				}
			}
		} // cache control

		return convertView;
	}

}
