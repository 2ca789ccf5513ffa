/*
 * Backs a grid of local photo thumbnails, decoding bitmaps on a 12-thread pool and caching them in
 * a synchronized map keyed by photo id. PreloadTask fills the first preloadCount entries, and
 * after it clears preloadActive, ScrollListener queues a RangeLoadTask around the visible cells
 * whenever scrolling stops. Each finished decode posts its index to ThumbnailHandler, which
 * redraws the grid if that index is near the visible range and clears its loading flag. getView
 * draws a cached bitmap or a placeholder, records the visible range and evicts bitmaps far from
 * it.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class PhotoGridAdapter extends BaseAdapter {
    final ActivityPhotos activity;
    private Context context;
    private int layoutId;

    /**
     * Shown in any cell whose bitmap is not in bitmapCache yet.
     */
    private Bitmap placeholderBitmap;
    ArrayList photoList;
    /**
     * Fixed at construction, so the flag lists and eviction bounds follow the initial list size
     * even though getCount reads the live size.
     */
    private int photoCount;

    private GridView gridView;
    /**
     * Updated by getView and read by ThumbnailHandler and ScrollListener to define the window of
     * positions worth refreshing or loading.
     */
    int firstVisible = 0;
    int lastVisible = 15;
    /**
     * Starts true and is set false by PreloadTask when it ends. While true, ScrollListener queues
     * no range loads, and setting it false early stops the preload loop.
     */
    public Boolean preloadActive = true;
    public Boolean scrolling = false;
    public Boolean selectMode = false;
    Boolean showTitles = true;
    /**
     * Number of leading photos PreloadTask decodes.
     */
    int preloadCount = 50;
    /**
     * cacheSize is the bitmap count above which getView evicts, and cacheRadius is how far beyond
     * the visible range entries survive. Both grow if more cells are visible than cacheSize.
     */
    private int cacheRadius = 60;
    private int cacheSize = 120;
    private ExecutorService executor = Executors.newFixedThreadPool(12);
    /**
     * Synchronized because pool threads insert while the UI thread reads and evicts.
     */
    Map bitmapCache = Collections.synchronizedMap(new HashMap());
    AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
    Handler handler = new ThumbnailHandler(this);
    /**
     * One flag per position, set while a decode for that position is queued or running, so that
     * PreloadTask and RangeLoadTask do not decode the same photo twice.
     */
    ArrayList loadingFlags;
    /**
     * Per-position selection state, drawn in selectMode. It starts all false.
     */
    private ArrayList checkedFlags;

    public PhotoGridAdapter(ActivityPhotos activityphotos, Context context1, ArrayList arraylist, GridView gridview) {
        super();
        activity = activityphotos;
        context = context1;
        layoutId = R.layout.item_popitem_gridview;
        gridView = gridview;
        photoList = arraylist;
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);
        photoCount = photoList.size();
        gridView.setOnScrollListener(scrollListener);
        checkedFlags = new ArrayList();
        loadingFlags = new ArrayList();
        for (int i = 0; i < photoCount; i++) {
            checkedFlags.add(Boolean.valueOf(false));
            loadingFlags.add(Boolean.valueOf(false));
        }
    }

    @Override
    public final int getCount() {
        return photoList.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position itself rather than the photo, and getItemId does the same.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    public final void stopLoading() {
        // shutdown lets already queued tasks finish but rejects new ones. loadRange checks this,
        // but startPreload does not, so it must not be called after this.
        executor.shutdown();
    }

    public final void loadRange(int start, int end) {
        if (!executor.isShutdown()) {
            executor.submit(new RangeLoadTask(this, start, end));
        }
    }

    public final void startPreload() {
        executor.submit(new PreloadTask(this));
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Reuses the recycled cell's holder and inflates only when no view is passed in.
        if (view == null) {
            viewHolder = new ViewHolder(this);
            view = View.inflate(context, layoutId, null);
            viewHolder.root = (RelativeLayout) view.findViewById(R.id.insideRoot);
            viewHolder.cover = (ImageView) view.findViewById(R.id.ivCover);
            viewHolder.title = (TextView) view.findViewById(R.id.tvAlbumTitle);
            viewHolder.checkOff = (ImageView) view.findViewById(R.id.ivCheckedOff);
            viewHolder.checkOn = (ImageView) view.findViewById(R.id.ivCheckedOn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // In select mode titles are hidden and the check icons and border show checkedFlags for
        // this position.
        if (selectMode) {
            viewHolder.title.setVisibility(View.INVISIBLE);
            if (((Boolean) checkedFlags.get(i)).booleanValue()) {
                viewHolder.checkOff.setVisibility(View.INVISIBLE);
                viewHolder.checkOn.setVisibility(View.VISIBLE);
                viewHolder.root.setBackgroundResource(R.drawable.border2_press);
            } else {
                viewHolder.checkOff.setVisibility(View.VISIBLE);
                viewHolder.checkOn.setVisibility(View.INVISIBLE);
                viewHolder.root.setBackgroundResource(R.drawable.border2);
            }
        } else {
            if (showTitles) {
                viewHolder.title.setText(((TypeLocalPhoto)photoList.get(i)).title);
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.INVISIBLE);
            }
            viewHolder.checkOff.setVisibility(View.INVISIBLE);
            viewHolder.checkOn.setVisibility(View.INVISIBLE);
            viewHolder.root.setBackgroundResource(R.drawable.border2_image);
        }

        Bitmap bitmap = (Bitmap) bitmapCache.get(((TypeLocalPhoto)photoList.get(i)).id);
        if (bitmap != null) {
            viewHolder.cover.setImageBitmap(bitmap);
        } else {
            viewHolder.cover.setImageBitmap(placeholderBitmap);
        }
        // Recorded on every getView call so later loads and refreshes target the cells now on
        // screen.
        firstVisible = gridView.getFirstVisiblePosition();
        lastVisible = gridView.getLastVisiblePosition();
        // Example: positions 0 to 129 visible gives 130 cells, above 120, so cacheSize becomes 142
        // and cacheRadius 71.
        if (lastVisible - firstVisible + 1 > cacheSize) {
            cacheSize = (lastVisible - firstVisible + 1) + 12;
            cacheRadius = cacheSize / 2;
        }
        // Evict cached thumbnails that lie outside the window around the visible range
        if (bitmapCache.size() > cacheSize) {
            // The expression reduces to min(firstVisible, lastVisible - cacheRadius). For example,
            // first 200, last 215 and radius 60 give 155, and bucketEnd is 275, clamped to the
            // last index.
            int bucketStart = Math.min(firstVisible, firstVisible - cacheRadius + lastVisible - firstVisible);
            if (bucketStart < 0) {
                bucketStart = 0;
            }
            int bucketEnd = cacheRadius + lastVisible;
            if (bucketEnd > photoCount - 1) {
                bucketEnd = photoCount - 1;
            }
            // Drops cached bitmaps below bucketStart and clears their loading flags so a later
            // range load can decode them again.
            for (int start = 0; start < bucketStart; start++) {
                String url = ((TypeLocalPhoto)photoList.get(start)).id;
                Bitmap oldBitmap = (Bitmap) bitmapCache.get(url);
                if (oldBitmap != null) {
                    bitmapCache.remove(url);
                    loadingFlags.set(start, false);
                }
            }

            // Does the same for positions from bucketEnd onward, stopping before the final index.
            for (int end = bucketEnd; end < photoCount - 1; end++) {
                String url = ((TypeLocalPhoto)photoList.get(end)).id;
                Bitmap oldBitmap = (Bitmap) bitmapCache.get(url);
                if (oldBitmap != null) {
                    bitmapCache.remove(url);
                    loadingFlags.set(end, false);
                }
            }
        }

        return view;
    }
}
