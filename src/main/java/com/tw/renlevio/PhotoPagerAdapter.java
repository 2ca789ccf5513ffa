/*
 * Feeds a ViewPager with one ImageView per photo, taking photos from the local list in mode 1 and
 * from items in any other mode. instantiateItem records each live view in imageViews, then either
 * shows a bitmap already in bitmaps or calls load. load decodes or downloads the photo on a
 * two-thread pool and hands the result back to the UI thread, which stores it by position and
 * shows it if the page still exists. reorder and reloadItem drop stored bitmaps, and after release
 * load does nothing.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The viewer's pages: one ImageView a photo, local (mode 1, TypeLocalPhoto) or remote (mode 2,
 * PhotoItem), its bitmap loaded off the UI thread.
 */
final class PhotoPagerAdapter extends PagerAdapter {
	final ActivityShow activity;
	private final Context context;
	private final int mode;
	private final ArrayList localPhotos;
	final ArrayList items;
	/** position -> ImageView of the pages that exist */
	final HashMap imageViews = new HashMap();
	/** position -> unrotated Bitmap */
	final Map bitmaps = Collections.synchronizedMap(new HashMap());
	/**
	 * Two workers cap how many pages decode or download at once; further loads wait in the pool's
	 * queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	PhotoPagerAdapter(ActivityShow activity, Context context, int mode, ArrayList localPhotos, ArrayList items) {
		this.activity = activity;
		this.context = context;
		this.mode = mode;
		this.localPhotos = localPhotos;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Mode 1 counts the local list; any other mode counts items.
		return mode == 1 ? localPhotos.size() : items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(context);
		imageViews.put(position, view);
		Bitmap bitmap = (Bitmap) bitmaps.get(position);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			load(position);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Only the view is forgotten, and its bitmap stays in bitmaps, so coming back to the page
		// shows it without loading again.
		imageViews.remove(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Pages are made again on each change, so a page always shows the photo now at its position. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/** The photos were sorted: the bitmaps kept by position belong to others now. */
	void reorder() {
		bitmaps.clear();
		notifyDataSetChanged();
	}

	/** Drops the page's bitmap and loads it again. */
	void reloadItem(int position) {
		bitmaps.remove(position);
		load(position);
	}

	/** Stops the loading and lets go of the bitmaps. */
	void release() {
		executor.shutdownNow();
		bitmaps.clear();
	}

	private void load(final int position) {
		// After release, shutdownNow makes execute throw, so load returns here instead.
		if (executor.isShutdown()) {
			return;
		}
		final ArrayList photos = mode == 1 ? localPhotos : items;
		// The photo object is captured now so that the UI step can tell whether the list changed
		// while it loaded.
		final Object photo = photos.get(position);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = mode == 1
						? AppUtils.loadSampledBitmap(((TypeLocalPhoto) photo).path, 768 << 10)
						: AppUtils.downloadBitmap(((PhotoItem) photo).imageUrl);
				// A failed load posts nothing, so the page stays empty and the overlay stays up
				// until some other load succeeds.
				if (bitmap != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Compares by identity: if the position is now past the end or holds
							// another photo, the bitmap is dropped rather than stored under the
							// wrong position.
							if (position >= photos.size() || photos.get(position) != photo) {
								return; // sorted meanwhile
							}
							bitmaps.put(position, bitmap);
							ImageView view = (ImageView) imageViews.get(position);
							if (view != null) {
								view.setImageBitmap(bitmap);
							}
							// Any loaded bitmap hides the loading overlay, whichever page it
							// belongs to.
							activity.loadingLayout.setVisibility(View.GONE);
						}
					});
				}
			}
		});
	}
}
