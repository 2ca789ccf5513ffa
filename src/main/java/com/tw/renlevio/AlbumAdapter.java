/*
 * Backs a photo grid in which each cell shows a TypeLocalPhoto's cached thumbnail, or a
 * placeholder, plus its title or a selection check mark. Thumbnails live in the bitmaps map, keyed
 * by photo path. preload and reloadImages hand the loading work to a 12-thread pool.
 * AlbumHandlerCallback refreshes the grid when the position in a message lies near the visible
 * range, and AlbumScrollListener starts a preload when a scroll comes to rest. getView records the
 * visible range and evicts thumbnails far from it once the cache grows past cacheThreshold, while
 * checked and loaded hold one Boolean per album position.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class AlbumAdapter extends android.widget.BaseAdapter {
    
    final ActivityShow activity;
    /**
     * Visible range as last seen by getView. These defaults stand until the first getView call and
     * feed the preload range used by sortPhotos and the scroll listener.
     */
    int firstVisible = 0;
    int lastVisible = 15;
    public Boolean isLoaded = true;
    public Boolean isScrolling = false;
    public Boolean selectionMode = false;
    public Boolean isBusy = false;
    int cacheLimit = 50;
    /**
     * Eviction starts once bitmaps holds more than cacheThreshold entries and keeps about
     * preloadMargin items past the visible range; getView raises both values when more cells are
     * visible than the threshold.
     */
    private int preloadMargin = 40;
    private int cacheThreshold = 80;
    /**
     * Fixed pool of 12 worker threads. After shutdown, preload and reloadImages submit nothing.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(12);
    
    
    /**
     * Thumbnail cache keyed by TypeLocalPhoto.path; the synchronized wrapper serializes single
     * get, put and remove calls made from different threads.
     */
    Map bitmaps = Collections.synchronizedMap(new HashMap());
    /**
     * Sort mode from 0 to 3, read by sortPhotos, which wraps any value above 3 back to 0.
     */
    int sortType = 0;
    
    AbsListView.OnScrollListener scrollListener = new AlbumScrollListener(this);
    private final Comparator dateDescComparator = new DateDescComparator(this);
    private final Comparator dateAscComparator = new DateAscComparator(this);
    private final Comparator nameAscComparator = new NameAscComparator(this);
    private final Comparator nameDescComparator = new NameDescComparator(this);
    /**
     * Holds one Boolean per album position, true when that photo is selected, and is indexed in
     * step with albums.
     */
    ArrayList checked;
    Handler handler;
    private Bitmap placeholder;
    /**
     * Holds one Boolean per position. An entry is cleared when its thumbnail is evicted or when
     * the list is re-sorted, so that the thumbnail can be loaded again.
     */
    ArrayList loaded;
    /**
     * Album count fixed at construction. The flag, selection and eviction loops run up to this
     * value, while getCount reads albums.size() live.
     */
    int count;
    ArrayList albums;
    ArrayList checkedIndexes;
    private int itemLayout;
    private GridView gridView;
    private Context context;
    
    public AlbumAdapter(ActivityShow activity, Context context, ArrayList albums, GridView gridView) {
        super();
        this.activity = activity;
        // A Handler built this way binds to the constructing thread's Looper, so the adapter must
        // be created on a thread that has one. Its messages then run AlbumHandlerCallback on that
        // thread.
        handler = new Handler(new AlbumHandlerCallback(this));
        this.context = context;
        itemLayout = R.layout.item_popitem_gridview;
        this.gridView = gridView;
        this.albums = albums;
        placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage);
        count = this.albums.size();
        this.gridView.setOnScrollListener(this.scrollListener);
        checked = new ArrayList();
        loaded = new ArrayList();
        // Both flag lists start all false with one entry per album, so later set(i, ...) calls
        // never need the lists to grow.
        for(int i=0;i<count;i++) {
            checked.add(false);
            loaded.add(false);
        }
        checkedIndexes = new ArrayList();
    }
    
    public final void shutdown() {
        executor.shutdown();
    }
    
    public final void preload(int from, int to) {
        if(!executor.isShutdown()) executor.submit(new RangeImageLoader(this, from, to));
    }
    
    public final void reloadImages() {
        if(!executor.isShutdown()) executor.submit(new ImageLoadTask(this));
    }
    
    /**
     * Walks the first count positions and returns the selected photos in list order. It also
     * rebuilds checkedIndexes with their positions, so that list reflects only the latest call.
     */
    public final ArrayList getSelectedPhotos() {
        checkedIndexes.clear();
        ArrayList tmpAL = new ArrayList();
        for(int i=0;i<count;i++) {
            if((Boolean)checked.get(i)) {
                tmpAL.add((TypeLocalPhoto)albums.get(i));
                checkedIndexes.add(i);
            }
        }
        return tmpAL;
    }
    
    /**
     * Sorts albums in place by sortType: 0 newest first, 1 oldest first, 2 name A to Z and 3 name
     * Z to A, all names compared ignoring case. It then sets the sort button image and reloads the
     * visible thumbnails.
     */
    public final void sortPhotos() {
        if(sortType > 3) sortType = 0;
        switch(sortType) {
        case 0:
            try {
                // Collections.sort throws IllegalArgumentException when it detects an inconsistent
                // comparator. The exception is logged only in debug builds, and the button image
                // is still updated.
                Collections.sort(albums, dateDescComparator);
	    } catch (IllegalArgumentException e) {
	        if(AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "IllegalArgumentException=" + e.toString());
	    }
            activity.sortButton.setBackgroundResource(R.drawable.sort_asc);
            break;
        case 1:
            try {
                Collections.sort(albums, dateAscComparator);
	    } catch (IllegalArgumentException e) {
	        if(AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "IllegalArgumentException=" + e.toString());
	    }
            activity.sortButton.setBackgroundResource(R.drawable.sort_name_asc);
            break;
        case 2:
            try {
                Collections.sort(albums, nameAscComparator);
	    } catch (IllegalArgumentException e) {
	        if(AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "IllegalArgumentException=" + e.toString());
	    }
            activity.sortButton.setBackgroundResource(R.drawable.sort_name_desc);
            break;
        case 3:
            try {
                Collections.sort(albums, nameDescComparator);
	    } catch (IllegalArgumentException e) {
	        if(AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "IllegalArgumentException=" + e.toString());
	    }
            activity.sortButton.setBackgroundResource(R.drawable.sort_desc);
            break;
        }
        // After sorting, positions point at other photos, so the loaded flags are cleared and the
        // visible range is reloaded. The range runs from three items before the first visible to
        // one after the last, clamped to the list.
        Collections.fill(loaded, false);
        notifyDataSetChanged();
        if (activity.pagerAdapter != null) activity.pagerAdapter.reorder();
        preload(Math.max(0, firstVisible-3), Math.min(count-1, lastVisible+1));
    }
    
    Boolean allChecked = false;

    /**
     * Sets every selection flag to value without notifying the grid, so cells redraw only after a
     * separate notifyDataSetChanged.
     */
    static void setAllChecked(AlbumAdapter adapter, Boolean value) {
        for(int i=0;i<adapter.count;i++) {
            adapter.checked.set(i, value);
        }
    }
    
    /**
     * Builds or recycles a cell for position and fills it from the selection state and the cache.
     * It then records the visible range and trims the cache.
     */
    @Override
    public final View getView(final int position, View conView, ViewGroup parent) {
        PhotoViewHolder tmpHolder;
        // A new cell stores its child views in a PhotoViewHolder tag, so recycled cells skip the
        // findViewById lookups.
        if (conView==null) {
            tmpHolder = new PhotoViewHolder(this);
            conView = View.inflate(context, itemLayout, null);
            tmpHolder.insideRoot = (RelativeLayout) conView.findViewById(R.id.insideRoot);
            tmpHolder.thumbnail = (ImageView) conView.findViewById(R.id.ivCover);
            tmpHolder.title = (TextView) conView.findViewById(R.id.tvAlbumTitle);
            tmpHolder.checkOff = (ImageView) conView.findViewById(R.id.ivCheckedOff);
            tmpHolder.checkOn = (ImageView) conView.findViewById(R.id.ivCheckedOn);
            conView.setTag(tmpHolder);
        } else {
            tmpHolder = (PhotoViewHolder)conView.getTag();
        }
        // Selection mode hides titles and shows a check mark and border per flag. Normal mode
        // shows the title only if showThumbInfo is set.
        if(selectionMode) {
            tmpHolder.title.setVisibility(View.INVISIBLE);
            if((Boolean)checked.get(position)) {
                tmpHolder.checkOff.setVisibility(View.INVISIBLE);
                tmpHolder.checkOn.setVisibility(View.VISIBLE);
                tmpHolder.insideRoot.setBackgroundResource(R.drawable.border2_press);
            } else {
                tmpHolder.checkOff.setVisibility(View.VISIBLE);
                tmpHolder.checkOn.setVisibility(View.INVISIBLE);
                tmpHolder.insideRoot.setBackgroundResource(R.drawable.border2);
            }
        } else {
            if(this.activity.showThumbInfo) {
                tmpHolder.title.setText(((TypeLocalPhoto)albums.get(position)).name);
                tmpHolder.title.setVisibility(View.VISIBLE);
            } else
                tmpHolder.title.setVisibility(View.INVISIBLE);
            tmpHolder.checkOff.setVisibility(View.INVISIBLE);
            tmpHolder.checkOn.setVisibility(View.INVISIBLE);
            tmpHolder.insideRoot.setBackgroundResource(R.drawable.border2_image);
        } //if(selectionMode)
        
        // On a cache miss the cell shows the placeholder, and no load is started here; loading
        // comes from preload and the scroll listener.
        Bitmap bm = (Bitmap)bitmaps.get(((TypeLocalPhoto)albums.get(position)).path);
        if(bm != null) {
            tmpHolder.thumbnail.setImageBitmap(bm);
        } else {
            tmpHolder.thumbnail.setImageBitmap(placeholder);
        }
        
        firstVisible = activity.popGrid.getFirstVisiblePosition();
        lastVisible = activity.popGrid.getLastVisiblePosition();
        // When more cells are visible than the threshold, the threshold grows to the visible count
        // plus 12 and the margin becomes half of it. For example, 90 visible cells give a
        // threshold of 102 and a margin of 51.
        if((lastVisible - firstVisible + 1) > cacheThreshold) {
            cacheThreshold = (lastVisible - firstVisible + 1) + 12;
            preloadMargin = cacheThreshold / 2;
        } //if((lastVisible - firstVisible + 1) > cacheThreshold)
        // release cached thumbnails far from the visible range
        if(bitmaps.size() > cacheThreshold) {
            // With first 100, last 114 and margin 40, tmpSize is 14, lower is min(100, 74) = 74
            // and upper is 154. Cached photos at 0..73 and from 155 onward are removed, and their
            // loaded flags are reset.
            int tmpSize = lastVisible - firstVisible;
            int lower = Math.min(firstVisible, firstVisible - preloadMargin + tmpSize);
            if(lower < 0) lower = 0;
            int upper = lastVisible + preloadMargin;
            if(upper > count-1) upper = count-1;
            for(int i=0;i<lower;i++) {
                String id = ((TypeLocalPhoto)albums.get(i)).path;
                if((Bitmap)bitmaps.get(id) != null) {
                    bitmaps.remove(id);
                    loaded.set(i, false);
                }
            } //for(int i=0;i<lower;i++)
            for(int i=upper+1;i<count;i++) {
                String id = ((TypeLocalPhoto)albums.get(i)).path;
                if((Bitmap)bitmaps.get(id) != null) {
                    bitmaps.remove(id);
                    loaded.set(i, false);
                }
            } //for(int i=upper+1;i<count;i++)
        } //if(bitmaps.size() > cacheThreshold)
        return conView;
    }
    
    @Override
    public final int getCount() {
        return albums.size();
    }
    
    @Override
    public final Object getItem(int position) {
        // Returns the position itself rather than the photo.
        return position;
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
}
