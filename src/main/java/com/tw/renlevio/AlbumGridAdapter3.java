/*
 * Backs a grid of album covers with titles. getView fills each recycled cell and shows either a
 * cached cover or a placeholder. For a missing cover it queues an AlbumGridCoverLoader on a
 * 12-thread pool. Each loader stores its bitmap in the shared synchronized map under the album id
 * and posts the position to the handler, which redraws the grid and clears that position's loading
 * flag. getView also records the visible range and, once the cache outgrows its limit, drops
 * covers far from that range; after shutdown no new loads are queued.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class AlbumGridAdapter3 extends BaseAdapter {
    final ActivityWretch activity;
    ArrayList albums;
    /**
     * One flag per position, sized from the list at construction; true while a loader for that
     * position runs or its result message is pending.
     */
    Boolean[] loadingFlags;
    int firstVisiblePos = 0;
    int lastVisiblePos = 0;
    Handler handler;
    /**
     * Synchronized because loader threads write to it while getView reads and trims it on the UI
     * thread.
     */
    Map bitmapCache;

    private int albumCount;
    private Context context;
    private int layoutId;
    private GridView gridView;
    private int preloadRange = 40;
    private int cacheLimit = 80;

    private Bitmap placeholderBitmap;
    private ExecutorService executor = Executors.newFixedThreadPool(12);

    public AlbumGridAdapter3(ActivityWretch activityWretch, Context context, ArrayList albums, GridView gridView) {
        activity = activityWretch;
        // The callback runs on the looper of the thread that builds the adapter, so redraws happen
        // there.
        handler = new Handler(new AlbumGridHandlerCallback(this));

        this.context = context;
        this.albums = albums;

        layoutId = R.layout.item_myalbum_gridview;
        this.gridView = gridView;

        bitmapCache = Collections.synchronizedMap(new HashMap());
        placeholderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage_wr);
        albumCount = albums.size();

        loadingFlags = new Boolean[albumCount];
        for (int i = 0; i < albumCount; i++) {
            loadingFlags[i] = false;
        }
    }

    public final void shutdown() {
        executor.shutdown();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final int getCount() {
        return albums.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        AlbumGridViewHolder holder;

        if (convertView == null) {
            holder = new AlbumGridViewHolder(this);
            convertView = View.inflate(context, layoutId, null);

            holder.coverView = (ImageView) convertView.findViewById(R.id.ivCover);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvAlbumTitle);

            convertView.setTag(holder);
        } else {
            holder = (AlbumGridViewHolder) convertView.getTag();
        }

        PicInfo album = (PicInfo) albums.get(position);
        holder.titleView.setText(album.id);

        Bitmap cachedBitmap = (Bitmap) bitmapCache.get(album.id);
        if (cachedBitmap != null) {
            holder.coverView.setImageBitmap(cachedBitmap);
        } else {
            holder.coverView.setImageBitmap(placeholderBitmap);
            // The cover is fetched from the album's title field, so an album with a null or empty
            // one keeps the placeholder.
            if (!loadingFlags[position]) {
                if (album.title != null && !"".equals(album.title)) {
                    // After shutdown no loads are submitted, so uncached cells stay on the
                    // placeholder.
                    if (!executor.isShutdown()) {
                        executor.submit(new AlbumGridCoverLoader(this, position));
                    }
                }
            }
        }

        firstVisiblePos = gridView.getFirstVisiblePosition();
        lastVisiblePos = gridView.getLastVisiblePosition();

        // grow the cache window when more cells are visible than it holds
        int visibleCount = lastVisiblePos - firstVisiblePos + 1;
        if (visibleCount > cacheLimit) {
            // Example: 90 visible cells give a limit of 102 and a preload range of 51.
            cacheLimit = visibleCount + 12;
            preloadRange = cacheLimit / 2;
        }

        if (bitmapCache.size() > cacheLimit) {
            // This reduces to the smaller of firstVisiblePos and lastVisiblePos - preloadRange;
            // first 100, last 119 and range 40 give 79, while high becomes 159 before capping at
            // albumCount - 1.
            int lowBound = Math.min(firstVisiblePos, firstVisiblePos - preloadRange + lastVisiblePos - firstVisiblePos);
            int low = lowBound < 0 ? 0 : lowBound;
            int high = preloadRange + lastVisiblePos;
            int highBound = high > (albumCount - 1) ? (albumCount - 1) : high;

            for (int i = 0; i < low; i++) {
                if ((Bitmap) bitmapCache.get(((PicInfo) albums.get(i)).id) != null) {
                    bitmapCache.remove(((PicInfo) albums.get(i)).id);
                    // Clearing the flag lets getView queue the cover again if the cell scrolls
                    // back.
                    loadingFlags[i] = false;
                }
            }

            for (int j = highBound; j < albumCount - 1; j++) {
                if ((Bitmap) bitmapCache.get(((PicInfo) albums.get(j)).id) != null) {
                    bitmapCache.remove(((PicInfo) albums.get(j)).id);
                    loadingFlags[j] = false;
                }
            }
        }

        return convertView;
    }
}
