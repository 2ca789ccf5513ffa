/*
 * Feeds a GridView of AlbumItem2 entries, showing each title and a cover bitmap loaded in the
 * background. getView shows the bitmap cached under the item id, or the placeholder. In that case
 * it may submit an AlbumGridLoader to a 12-thread pool, which fills bitmapCache and posts the
 * position to handler. AlbumGridCallback then refreshes the grid and clears the position's loading
 * flag. bitmapCache, loadingFlags and the visible range are shared with those classes, and each
 * getView call also evicts covers far from view once the cache outgrows cacheLimit.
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

/**
 * 图片网格列表适配器
 */
final class AlbumGridAdapter extends BaseAdapter {
    private Context context; 
    /**
     * Refreshed by every getView call and read by AlbumGridCallback to decide whether a finished
     * load is on screen.
     */
    int firstVisible = 0;
    int lastVisible = 0;
    private int halfWindow = 40;
    /**
     * Starts at 80 with halfWindow at 40, and grows in getView only when more items are visible
     * than this limit.
     */
    private int cacheLimit = 80;
    private ExecutorService executor = Executors.newFixedThreadPool(12);
    Handler handler = new Handler(new AlbumGridCallback(this));
    ArrayList albums;
    /**
     * Keys are AlbumItem2 ids; synchronized because loader threads put into it while the UI thread
     * reads and removes.
     */
    Map bitmapCache;
    private int count;
    /**
     * One flag per position, sized from the list at construction, so positions added later have no
     * slot.
     */
    Boolean[] loadingFlags; 
    private Bitmap placeholder; 
    private GridView gridView;
    private int layoutId;

    final ActivityFlickr flickr ;
    public AlbumGridAdapter(ActivityFlickr flickr,Context context, ArrayList items, GridView gridview) {
    	this.flickr = flickr ;
        this.context = context;
        albums = items;
        layoutId = R.layout.item_myalbum_gridview;
        gridView = gridview;
        bitmapCache = Collections.synchronizedMap(new HashMap());
        // 加载占位图片
        placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage_fl);
        // Snapshot used by loadingFlags and the eviction loops, while getCount reads albums.size()
        // live.
        count = items.size();
        loadingFlags = new Boolean[count];
        for (int i = 0; i < count; i++) {
            loadingFlags[i] = Boolean.valueOf(false);
        }
    }

    public final int getCount() {
        return albums.size();
    }

    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i) {
        return i;
    }
    
    public final void shutdown() {
        executor.shutdown();
    }

    public final View getView(int position, View view, ViewGroup viewgroup) {
    	AlbumGridHolder holder;
        if (view == null) {
        	// 使用本地定义的ViewHolder来持有布局中的项对应的对象，
        	// 并不是每次getView的时候都需要通过inflate和findViewById的方式去获取UI对应的对象
        	// 当创建ViewHolder对象后，就将其缓存到convertView控件中，以方便节省getView的时候反复加载
        	holder = new AlbumGridHolder(this);
            view = View.inflate(context, layoutId, null);
            holder.cover = (ImageView) view.findViewById(R.id.ivCover);
            holder.title = (TextView) view.findViewById(R.id.tvAlbumTitle);
            view.setTag(holder);
        }else{
        	holder = (AlbumGridHolder) view.getTag();
        }
        
        AlbumItem2 item =  (AlbumItem2) albums.get(position);
        

        holder.title.setText(item.title);

        Bitmap bitmap = (Bitmap) bitmapCache.get(item.id);
        if (bitmap != null) { 
        	holder.cover.setImageBitmap(bitmap);
        } else {
        	holder.cover.setImageBitmap(placeholder);
            // The flag is set inside the loader's run, not at submit, so it blocks duplicates only
            // once a loader has started.
            if (!loadingFlags[position]) { 
                String s = item.coverUrl;
                if ((s != null) && !"".equals(s)) {
                    // Submitting after shutdown would throw RejectedExecutionException, so no load
                    // is queued then.
                    if (!executor.isShutdown()) {
                        executor.submit(new AlbumGridLoader(this, position));
                    }
                }
            }
        } 
        
        firstVisible = gridView.getFirstVisiblePosition();
        lastVisible = gridView.getLastVisiblePosition();
        // Example: with 100 items visible, 100 > 80, so cacheLimit becomes 112 and halfWindow 56.
        if ((lastVisible - firstVisible + 1 ) > cacheLimit) {
            // 缓存上限至少比可见项数多12
            cacheLimit = lastVisible - firstVisible + 1 + 12;
            halfWindow = cacheLimit / 2;
        }
        // If reach buffer limit
        if (bitmapCache.size() > cacheLimit) {
            // The second argument reduces to lastVisible - halfWindow. Example: visible 100..110
            // with halfWindow 40 gives first = min(100, 70) = 70 and last = 150.
            int first = Math.min(firstVisible, 
                    firstVisible - halfWindow + lastVisible - firstVisible);
            int last = lastVisible + halfWindow;
            if (first < 0) {//防止边界
                first = 0;
            }
            if (last > (count -1)) {
                last = count - 1;
            }
            // Release mem first
            for (int i=0; i< first; i++) {//视窗之前
                // Clearing the flag lets the cover be queued again when the item scrolls back.
                if (bitmapCache.get(((AlbumItem2) albums.get(i)).id) != null) {
                    bitmapCache.remove(((AlbumItem2) albums.get(i)).id);
                    loadingFlags[i] = false;
                }
            }
            // Covers positions last through count - 2.
            for (int i=last; i< count-1; i++) {//视窗之后
                if (bitmapCache.get(((AlbumItem2) albums.get(i)).id) != null) {
                    bitmapCache.remove(((AlbumItem2) albums.get(i)).id);
                    loadingFlags[i] = false;
                }
            }
        }
        return view;
    }
}
