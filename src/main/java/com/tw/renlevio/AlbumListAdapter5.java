/*
 * Backs a list of albums in which each row shows a title, a state label, a picture count, a
 * category name and a cover fetched in the background. The adapter copies all but the last given
 * album into its own list, which sortAlbums can reorder by title. AlbumListCoverLoader tasks on an
 * 8-thread pool cache covers under the album id and announce them through the handler, which
 * redraws and frees the position's flag. Once the cache passes 50 entries, covers far from the
 * drawn row are dropped.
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

final class AlbumListAdapter5 extends BaseAdapter {
    final ActivityWretch activity;
    int firstVisiblePos = 0;
    int lastVisiblePos = 0;
    // 2 = title ascending, 3 = title descending
    int sortMode;
    ArrayList albums;
    Boolean[] loadingFlags;
    Handler handler;
    Map bitmapCache;

    /**
     * Size of the list passed in, one more than albums holds.
     */
    private int albumCount;
    private Context context;
    private int layoutId;
    /**
     * classNames and classIds come from parallel resource arrays, so the index of a matching id
     * picks its name.
     */
    private String[] classNames;
    private int[] classIds;
    /**
     * stateKeys and stateLabels are parallel, so the index of the matched key picks the label
     * shown.
     */
    private String[] stateKeys;
    private String[] stateLabels;
    private String stateLabelPrefix;
    private String categoryLabelPrefix;
    private String picNumsLabelPrefix;

    private int preloadRange = 25;
    private int cacheLimit = 50;

    private Bitmap placeholderBitmap;
    private ExecutorService executor;
    private ListView listView;

    /**
     * Both comparators are built once and reused by every sortAlbums call.
     */
    private final Comparator ascComparator = new AlbumTitleAscComparator(this);
    private final Comparator descComparator = new AlbumTitleDescComparator(this);

    public AlbumListAdapter5(ActivityWretch activityWretch, Context context, ArrayList albums,
                             ListView listView) {
        executor = Executors.newFixedThreadPool(8);

        this.activity = activityWretch;
        classNames = activity.getResources().getStringArray(R.array.main01ClassIdName);
        classIds = activity.getResources().getIntArray(R.array.main01ClassId);
        stateKeys = new String[]{"public", "private", "password_protected", "friends_only"};
        stateLabels = new String[]{activity.getString(R.string.wr_public),
                activity.getString(R.string.wr_private),
                activity.getString(R.string.wr_password),
                activity.getString(R.string.wr_friend_only)};
        stateLabelPrefix = activity.getString(R.string.state) + ":";
        categoryLabelPrefix = activity.getString(R.string.cate1) + ":";
        picNumsLabelPrefix = activity.getString(R.string.pic_nums) + ":";

        sortMode = 2;
        handler = new Handler(new AlbumListHandlerCallback(this));

        this.context = context;
        this.listView = listView;
        this.albums = new ArrayList();
        // the last entry of the given list is not shown
        int size = albums.size() - 1;
        for (int i = 0; i < size; i++) {
            this.albums.add((TypeWretchAlbum) albums.get(i));
        }

        layoutId = R.layout.item_myalbum_listview;

        bitmapCache = Collections.synchronizedMap(new HashMap());
        placeholderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage_wr);
        albumCount = albums.size();

        // Sized from the given list, so it has one spare slot past the last shown album.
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
        AlbumListViewHolder holder;

        if (convertView == null) {
            holder = new AlbumListViewHolder(this);
            convertView = View.inflate(context, layoutId, null);

            holder.coverView = (ImageView) convertView.findViewById(R.id.ivCover);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvFolderName);
            holder.picNumsView = (TextView) convertView.findViewById(R.id.tvPicNums);
            holder.lastModView = (TextView) convertView.findViewById(R.id.tvLastModTime);
            holder.pathView = (TextView) convertView.findViewById(R.id.tvPath);

            convertView.setTag(holder);
        } else {
            holder = (AlbumListViewHolder) convertView.getTag();
        }

        TypeWretchAlbum album = (TypeWretchAlbum) albums.get(position);
        holder.titleView.setText(album.title);

        int stateCount = stateKeys.length;
        int matchedIndex = -1;
        for (int i = 0; i < stateCount; i++) {
            // The state is lowercased before matching, so "Private" matches index 1; a state
            // matching no key shows the prefix alone.
            if (album.state.toLowerCase().equals(stateKeys[i])) {
                matchedIndex = i;
                break;
            }
        }
        if (matchedIndex >= 0) {
            holder.picNumsView.setText(stateLabelPrefix + stateLabels[matchedIndex]);
        } else {
            holder.picNumsView.setText(stateLabelPrefix);
        }
        // The picture count goes in lastModView and the category in pathView.
        holder.lastModView.setText(picNumsLabelPrefix + album.picCount);

        int classCount = classIds.length;
        int matchedClassIndex = -1;
        for (int j = 0; j < classCount; j++) {
            if (classIds[j] == album.classId) {
                matchedClassIndex = j;
                break;
            }
        }
        // A match at index 0 of the class arrays is never shown; only indexes 1 and up name the
        // category.
        if (matchedClassIndex > 0) {
            holder.pathView.setText(categoryLabelPrefix + classNames[matchedClassIndex]);
        } else {
            holder.pathView.setText(categoryLabelPrefix);
        }

        // Covers are keyed by album id, so they stay matched to their albums after sortAlbums
        // reorders the list.
        Bitmap cachedBitmap = (Bitmap) bitmapCache.get(album.id);
        if (cachedBitmap != null) {
            holder.coverView.setImageBitmap(cachedBitmap);
        } else {
            holder.coverView.setImageBitmap(placeholderBitmap);
            if (!loadingFlags[position]) {
                // Only albums with a non-empty coverUrl are fetched; the rest keep the
                // placeholder.
                if (album.coverUrl != null && !"".equals(album.coverUrl)) {
                    if (!executor.isShutdown()) {
                        executor.submit(new AlbumListCoverLoader(this, position));
                    }
                }
            }
        }

        firstVisiblePos = listView.getFirstVisiblePosition();
        lastVisiblePos = listView.getLastVisiblePosition();

        if (bitmapCache.size() > cacheLimit) {
            trimCache(position);
        }

        return convertView;
    }

    /**
     * Sorts albums by title, ignoring case, in the order sortMode selects, then redraws. Values
     * above 3 reset to 2; values below 2 match no case, so the list only redraws.
     */
    public final void sortAlbums() {
        if (sortMode > 3) {
            sortMode = 2;
        }
        switch (sortMode) {
            case 2:
                try {
                    Collections.sort(albums, ascComparator);
                } catch (IllegalArgumentException e) {
                    if (AppUtils.DEBUG) {
                        Log.d("TAG_SocialAlbum", "IllegalArgumentException=" + e.toString());
                    }
                }
                break;
            case 3:
                try {
                    Collections.sort(albums, descComparator);
                } catch (IllegalArgumentException e) {
                    if (AppUtils.DEBUG) {
                        Log.d("TAG_SocialAlbum", "IllegalArgumentException=" + e.toString());
                    }
                }
                break;
        }
        notifyDataSetChanged();
    }

    // Drops cached covers that lie outside the range around the given position.
    private void trimCache(int position) {
        // Example: position 60 with 100 shown albums (albumCount 101) gives lowBound 35 and
        // highBound 85.
        int min = position - preloadRange;
        int lowBound = min < 0 ? 0 : min;
        int high = position + preloadRange;
        int highBound = high > (albumCount - 1) ? (albumCount - 1) : high;

        int i = 0;
        while (i < lowBound) {
            if ((Bitmap) bitmapCache.get(((TypeWretchAlbum) albums.get(i)).id) != null) {
                bitmapCache.remove(((TypeWretchAlbum) albums.get(i)).id);
                // Clearing the flag lets getView queue this cover again if its row returns.
                loadingFlags[i] = false;
            }
            i++;
        }

        // Since albumCount is one more than the shown list, j stops at the last shown album, 99 of
        // 0..99 in the example above.
        int j = highBound;
        while (j < albumCount - 1) {
            if ((Bitmap) bitmapCache.get(((TypeWretchAlbum) albums.get(j)).id) != null) {
                bitmapCache.remove(((TypeWretchAlbum) albums.get(j)).id);
                loadingFlags[j] = false;
            }
            j++;
        }
    }
}
