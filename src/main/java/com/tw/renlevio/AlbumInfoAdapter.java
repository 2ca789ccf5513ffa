/*
 * Backs a list of albums, each row showing a cover, a title and three labelled text lines. getView
 * shows a cover cached under the row position or a placeholder. When neither a cover nor a load
 * exists, it queues an AlbumInfoCoverLoader on an 8-thread pool, whose message makes the handler
 * redraw and clear the flag. Once the cache passes 50 covers, trimCache keeps only those within 25
 * positions of the row being drawn. The flag array and the position-keyed cache both depend on the
 * list staying the same size between refreshAlbums calls.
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

final class AlbumInfoAdapter extends BaseAdapter {
    final ActivityWretch activity;
    ArrayList albums;
    /**
     * Sized by the loadedCount argument at construction and rebuilt by refreshAlbums; each getView
     * position must be below its length.
     */
    Boolean[] loadingFlags;
    int firstVisiblePos = 0;
    int lastVisiblePos = 0;
    Handler handler;
    /**
     * Each prefix is a string resource with a colon appended, read once so getView only
     * concatenates.
     */
    String statePrefix;
    String categoryPrefix;
    String descriptionPrefix;
    Map bitmapCache;
    /**
     * Set to the list size, not to the constructor's loadedCount argument, which only sizes the
     * first flag array.
     */
    int loadedCount;

    private Context context;
    private int layoutId;
    private ListView listView;
    private int preloadRange = 25;
    private int cacheLimit = 50;

    private Bitmap placeholderBitmap;
    private ExecutorService executor = Executors.newFixedThreadPool(8);
    private int count;

    public AlbumInfoAdapter(ActivityWretch activityWretch, Context context,
                            ArrayList albums, ListView listView, int loadedCount) {
        activity = activityWretch;
        statePrefix = activity.getString(R.string.state) + ":";
        categoryPrefix = activity.getString(R.string.cate) + ":";
        descriptionPrefix = activity.getString(R.string.des) + ":";
        handler = new Handler(new AlbumInfoHandlerCallback(this));

        this.context = context;
        this.albums = albums;
        this.listView = listView;

        layoutId = R.layout.item_myalbum_listview;

        this.count = loadedCount;
        bitmapCache = Collections.synchronizedMap(new HashMap());
        placeholderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage_wr);
        this.loadedCount = albums.size();

        loadingFlags = new Boolean[this.count];
        for (int i = 0; i < this.count; i++) {
            loadingFlags[i] = false;
        }
    }

    public final void shutdown() {
        executor.shutdown();
    }

    // Re-reads the album count, clears the loading flags and covers, and redraws the list.
    static void refreshAlbums(AlbumInfoAdapter adapter) {
        // Call after the list changes size so every position has a flag. All flags start false
        // again, and the covers, kept by position, load again for the albums now there.
        adapter.bitmapCache.clear();
        adapter.loadedCount = adapter.albums.size();
        adapter.loadingFlags = new Boolean[adapter.loadedCount];
        for (int i = 0; i < adapter.loadedCount; i++) {
            adapter.loadingFlags[i] = false;
        }
        adapter.notifyDataSetChanged();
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
        AlbumInfoViewHolder holder;

        if (convertView == null) {
            holder = new AlbumInfoViewHolder(this);
            convertView = View.inflate(context, layoutId, null);

            holder.coverView = (ImageView) convertView.findViewById(R.id.ivCover);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvFolderName);
            holder.picNumsView = (TextView) convertView.findViewById(R.id.tvPicNums);
            holder.lastModView = (TextView) convertView.findViewById(R.id.tvLastModTime);
            holder.pathView = (TextView) convertView.findViewById(R.id.tvPath);

            convertView.setTag(holder);
        } else {
            holder = (AlbumInfoViewHolder) convertView.getTag();
        }

        PicInfo album = (PicInfo) albums.get(position);
        holder.titleView.setText(album.id);
        // Each label is a prefix plus a PicInfo field as it stands: path, thumbnail and url.
        holder.picNumsView.setText(statePrefix + album.path);
        holder.lastModView.setText(categoryPrefix + album.thumbnail);
        holder.pathView.setText(descriptionPrefix + album.url);

        // Covers are keyed by position, so refreshAlbums drops them when the list changes.
        Bitmap cachedBitmap = (Bitmap) bitmapCache.get(position);
        if (cachedBitmap != null) {
            holder.coverView.setImageBitmap(cachedBitmap);
        } else {
            holder.coverView.setImageBitmap(placeholderBitmap);
            if (!loadingFlags[position]) {
                // The cover is fetched from the title field; null or empty ones keep the
                // placeholder.
                if (album.title != null && !"".equals(album.title)) {
                    if (!executor.isShutdown()) {
                        executor.submit(new AlbumInfoCoverLoader(this, position));
                    }
                }
            }
        }

        firstVisiblePos = listView.getFirstVisiblePosition();
        lastVisiblePos = listView.getLastVisiblePosition();

        // The trim is centred on the row just drawn, not on the visible range.
        if (bitmapCache.size() > cacheLimit) {
            trimCache(position);
        }

        return convertView;
    }

    // Drops cached covers that lie outside the range around the given position.
    private void trimCache(int position) {
        // Example: position 60 and loadedCount 100 give lowBound 35 and highBound 85. Covers 0..34
        // and 86..99 are dropped.
        int min = position - preloadRange;
        int lowBound = min < 0 ? 0 : min;
        int high = position + preloadRange;
        int highBound = high > (loadedCount - 1) ? (loadedCount - 1) : high;

        // Both loops also stop at the current list end, so a list shorter than loadedCount is
        // never read past its end.
        for (int i = 0; i < lowBound && i <= albums.size() - 1; i++) {
            if ((Bitmap) bitmapCache.get(i) != null) {
                bitmapCache.remove(i);
                // Freed flags let getView queue the cover again when the row returns.
                loadingFlags[i] = false;
            }
        }

        for (int j = highBound + 1; j < loadedCount && j <= albums.size() - 1; j++) {
            if ((Bitmap) bitmapCache.get(j) != null) {
                bitmapCache.remove(j);
                loadingFlags[j] = false;
            }
        }
    }
}
