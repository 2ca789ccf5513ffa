/*
 * Lists photos with their upload result, a destination icon and a direction icon, loading
 * thumbnails lazily on a pool of 12 threads. getView shows a cached bitmap or the placeholder, and
 * for a missing thumbnail it submits a PhotoThumbLoader once, guarded by loadingFlags.
 * UploadStateHandler then refreshes nearby rows. Once the cache grows past a threshold, getView
 * evicts thumbnails far from the row being drawn, and stopLoading shuts the pool so no new loads
 * start.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

final class UploadStateAdapter extends BaseAdapter {

	final ActivityUpState activity;
	
	private Context context;
	private int itemLayout;
	/**
	 * The constructor replaces this with its own copy of the passed list, so adding or removing
	 * items in the caller's list does not show here.
	 */
	public ArrayList photos = new ArrayList();
	private int preloadRange = 40;
	private int cacheThreshold = 80; // 超过此值清除缓存
	int firstVisible = 0;
	int lastVisible = 0;

	Bitmap placeholder; // 默认图

	int count; // 图片数量
	private ListView listView;

	private int[] icons = { R.drawable.facebook, R.drawable.picasa,
			R.drawable.flickr, R.drawable.wretch, R.drawable.sd,
			R.drawable.ic_menu_upload, R.drawable.download, R.drawable.empty };

	int thumbSize;
	/**
	 * One Boolean per position, true while a load for it is queued or running; the constructor
	 * sizes it to count.
	 */
	ArrayList loadingFlags;
	private ExecutorService executor = Executors.newFixedThreadPool(3 * 4);
	/**
	 * Keyed by Integer position and synchronized, since loader threads write to it while the UI
	 * thread reads it.
	 */
	Map bitmapCache = Collections.synchronizedMap(new HashMap());
	Handler handler = new Handler(new UploadStateHandler(this));

	public UploadStateAdapter(ActivityUpState activity, Context context, ArrayList photos,
			ListView listView) {
		this.activity = activity;
		
		final float scale = activity.getResources().getDisplayMetrics().density;
		// Scales a dp constant by screen density and adds 0.5 so the int cast rounds to the
		// nearest pixel.
		thumbSize = (int) (4226.0F * scale + 0.5F);

		this.context = context;
		this.listView = listView;
		this.itemLayout = R.layout.item_uploadstate;
		this.count = photos.size();

		this.photos = new ArrayList();
		for (int i = 0; i < count; i++) {
			TypeLocalPhoto photo = (TypeLocalPhoto) photos.get(i);
			this.photos.add(photo);
		}
		placeholder = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.noimage);

		loadingFlags = new ArrayList();
		for (int i = 0; i < count; i++) {
			loadingFlags.add(false);
		}
	}

	@Override
	public final int getCount() {
		return photos.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * After shutdown, loads already queued still finish, and getView's isShutdown check stops new
	 * submissions.
	 */
	public final void stopLoading() {
		executor.shutdown();
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {

		final UploadViewHolder holder;
		if (convertView == null) {
			holder = new UploadViewHolder(this);

			convertView = View.inflate(context, itemLayout, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.ivPhoto);
			holder.name = (TextView) convertView.findViewById(R.id.tvName);
			holder.checkState = (ImageView) convertView
					.findViewById(R.id.ivCheckState);
			holder.upOrDown = (ImageView) convertView
					.findViewById(R.id.ivUpOrDown);
			holder.toWhere = (ImageView) convertView
					.findViewById(R.id.ivToWhere);
			convertView.setTag(holder);
		} else {
			holder = (UploadViewHolder) convertView.getTag();
		}

		TypeLocalPhoto photo = (TypeLocalPhoto) photos.get(position);
		// An uploadState of -1 draws a transparent background with the empty check icon. Any other
		// value dims the row, where 1 shows a check, 0 a failure mark and any other value the stop
		// icon.
		if (photo.uploadState != -1) {
			convertView.setBackgroundColor(Color.parseColor("#70525252"));
			if (photo.uploadState == 1) {
				holder.checkState.setImageResource(R.drawable.check);
			} else if (photo.uploadState == 0) {
				holder.checkState.setImageResource(R.drawable.fail);
			} else {
				holder.checkState.setImageResource(R.drawable.stop_upload);
			}
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.checkState.setImageResource(R.drawable.check_un);
		}

		holder.name.setText(photo.name);

		// uploadFrom 1 pairs icons[4] with the download arrow. Types 2..5 pair icons[3], [0],
		// [1], [2] with the upload icon. Any other value shows the empty icon twice.
		switch (photo.uploadFrom) {
		case 1:
			holder.toWhere.setImageResource(icons[4]);
			holder.upOrDown.setImageResource(icons[6]);
			break;
		case 2:
			holder.toWhere.setImageResource(icons[3]);
			holder.upOrDown.setImageResource(icons[5]);
			break;
		case 3:
			holder.toWhere.setImageResource(icons[0]);
			holder.upOrDown.setImageResource(icons[5]);
			break;
		case 4:
			holder.toWhere.setImageResource(icons[1]);
			holder.upOrDown.setImageResource(icons[5]);
			break;
		case 5:
			holder.toWhere.setImageResource(icons[2]);
			holder.upOrDown.setImageResource(icons[5]);
			break;
		default:
			holder.toWhere.setImageResource(icons[7]);
			holder.upOrDown.setImageResource(icons[7]);
		}

		Bitmap bitmap = (Bitmap) bitmapCache.get(position);
		if (bitmap != null) {
			holder.photo.setImageBitmap(bitmap);
		} else {
			holder.photo.setImageBitmap(placeholder);
			// The flag is set before submitting so that redrawing the same row before the load
			// finishes does not queue a second loader.
			if (!(Boolean) loadingFlags.get(position)) {
				if (!executor.isShutdown()) {
					loadingFlags.set(position, true);
					executor.submit(new PhotoThumbLoader(this, position));
				}
			}
		}

		firstVisible = listView.getFirstVisiblePosition();
		lastVisible = listView.getLastVisiblePosition();

		// Eviction runs only once more than cacheThreshold bitmaps are cached. Example: position
		// 100, preloadRange 40 and count 300 give start 60 and end 140. Entries 0 to 59 and 140 to
		// 298 are dropped, and their flags are cleared so they can load again.
		if (bitmapCache.size() > cacheThreshold) {
			int start = position - preloadRange;
			if (start < 0) {
				start = 0;
			}
			int end = position + preloadRange;
			if (end > count - 1) {
				end = count - 1;
			}

			for (int i = 0; i < start; i++) {
				bitmap = (Bitmap) bitmapCache.get(i);
				if (bitmap != null) {
					bitmapCache.remove(i);
					loadingFlags.set(i, false);
				}
			}
			for (int i = end; i < count - 1; i++) {
				bitmap = (Bitmap) bitmapCache.get(i);
				if (bitmap != null) {
					bitmapCache.remove(i);
					loadingFlags.set(i, false);
				}
			}
		}

		return convertView;
	}
}
