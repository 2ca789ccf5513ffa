/*
 * Feeds a ListView of AlbumItem2 folders, showing title, name and location, and loads each cover
 * in the background. getView shows the bitmap cached under the item id, or the placeholder while
 * it submits a FolderImageLoader to an eight-thread pool. The loader caches the bitmap and
 * messages handler, and FolderListCallback refreshes the list and clears the row flag.
 * bitmapCache, loadingFlags and the visible range are shared with those classes. resetLoadingFlags
 * resizes count and loadingFlags to the current folders list, and trimCache keeps rows near the
 * one being drawn once the cache passes 50.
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

/**
 * 图片列表适配器
 */
final class FolderListAdapter2 extends BaseAdapter {
	private Context context;
	
	/*图片列表引用*/
	ArrayList folders;
	private ListView listView;
	
	private int halfWindow; //缓存窗口半宽
	/**
	 * halfWindow 25 and cacheLimit 50 are set once in the constructor and never change.
	 */
	private int cacheLimit;
	
	/*线程池重用加载图片*/
	private ExecutorService executor;
	Handler handler; 
	Map bitmapCache;
	
	Boolean[] loadingFlags;
	private Bitmap placeholder;
	
	private int layoutId;
	/**
	 * Comes from the caller, not from folderList, and sizes loadingFlags until resetLoadingFlags
	 * runs.
	 */
	private int listSize;
	/**
	 * Snapshot of folders.size() read by trimCache; refreshed only by resetLoadingFlags.
	 */
	int count;
	int firstVisible;
	int lastVisible;
	
	/*文本显示引用*/
	private String nameLabel;
	private String locationLabel;
	final ActivityFlickr flickr;

	public FolderListAdapter2(ActivityFlickr flickr, Context context, ArrayList folderList, ListView listview, int i) {
		super();
		// 执行对象
		this.flickr = flickr;
		
		this.halfWindow = 25;
		this.cacheLimit = 50;
		
		this.firstVisible = 0;
		this.lastVisible = 0;
		
		// 通过线程池执行
		this.executor = Executors.newFixedThreadPool(8);
		this.handler = new Handler(new FolderListCallback(this));
		
		// 获取标签属性
		this.nameLabel = (new StringBuilder(String.valueOf(flickr.getString(R.string.name)))).append(":").toString();
		this.locationLabel = (new StringBuilder(String.valueOf(flickr.getString(R.string.location)))).append(":").toString();
		
		this.context = context;// 基础执行上下文等
		this.folders = folderList;
		this.listView = listview;
		this.layoutId = R.layout.item_myalbum_listview;
		this.listSize = i;
		
		// Keyed by item id; synchronized because loader threads write while the UI thread reads
		// and trims.
		this.bitmapCache = Collections.synchronizedMap(new HashMap());
		// 加载占位图片
		this.placeholder = BitmapFactory.decodeResource(context.getResources(), com.tw.renlevio.R.drawable.noimage_fl);
		
		// 初始化加载标记
		this.count = folderList.size();
		this.loadingFlags = new Boolean[this.listSize];
		for (int j = 0; j < this.listSize; j++)
			this.loadingFlags[j] = Boolean.valueOf(false);
	}

	public final int getCount() {
		return this.folders.size();
	}

	public final Object getItem(int i) {
		return Integer.valueOf(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final void shutdown() {
		this.executor.shutdown();
	}

	// 按当前列表重置加载标记并刷新
	static void resetLoadingFlags(FolderListAdapter2 adapter) {
		// Replaces the array so its length follows folders.size(), and all flags start clear, so
		// every uncached row may be queued again.
		adapter.count = adapter.folders.size();
		adapter.loadingFlags = new Boolean[adapter.count];

		for (int i = 0; i < adapter.count; i++)
			adapter.loadingFlags[i] = Boolean.valueOf(false);

		adapter.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 加载资源
		FolderListHolder holder;
		if (convertView == null) {
			holder = new FolderListHolder(this);
			convertView = View.inflate(context, this.layoutId, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.name = (TextView) convertView.findViewById(R.id.tvFolderName);
			holder.picNums = (TextView) convertView.findViewById(R.id.tvPicNums);
			holder.modTime = (TextView) convertView.findViewById(R.id.tvLastModTime);					
			TextView textview = (TextView) convertView.findViewById(R.id.tvPath);
			// The path view is hidden in this list, and the holder keeps no reference to it.
			textview.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else
			holder = (FolderListHolder) convertView.getTag();
		
		// 加载数据
		AlbumItem2 item = (AlbumItem2) this.folders.get(position);
		holder.name.setText(item.title);
		// picNums shows the folder name and modTime the location, reusing the shared row layout.
		holder.picNums.setText((new StringBuilder(String.valueOf(nameLabel)) ).append(item.name).toString());
		holder.modTime.setText((new StringBuilder(String.valueOf(locationLabel)) ).append(item.location).toString());
		
		// 异步加载图片
		Bitmap bitmap = (Bitmap) this.bitmapCache.get(item.id);
		if (bitmap != null) {
			holder.cover.setImageBitmap(bitmap);
		} else {
			holder.cover.setImageBitmap(this.placeholder);
			// The flag is set only when a loader starts running, not when it is queued.
			if (!this.loadingFlags[position]) {
				String url = item.coverUrl;
				if (url != null && !"".equals(url) && !this.executor.isShutdown()) {
					executor.submit(new FolderImageLoader(this, position));
				}
			}
		}

		this.firstVisible = this.listView.getFirstVisiblePosition();
		this.lastVisible = this.listView.getLastVisiblePosition();
		
		// Trimming is centred on the row being drawn, not on the visible range recorded above.
		if (bitmapCache.size() > cacheLimit) {
			trimCache(position);
		}
		
		return convertView;
	}
	
	private void trimCache(int i) {
		int first, last, m;
		m = i;
		
		// With i = 60, halfWindow 25 and count 100, items 35 to 85 are kept. Items 0 to 34 and 86
		// to 99 are evicted.
		first = m - halfWindow;
		if (first < 0) {
			first = 0;
		}
		
		last = m + halfWindow;
		if (last > (count - 1)) {
			last = count - 1;
		}
		
		// [0, first)
		for (int l = 0; l < first; l++) {
			// count can lag behind folders, so each index is checked against the live size before
			// get.
			if (l <= folders.size() - 1){
				if (bitmapCache.get(((AlbumItem2) folders.get(l)).id) != null) {
					bitmapCache.remove(((AlbumItem2) folders.get(l)).id);
					loadingFlags[l] = false;
				}
			}
		}
		
		// (last, count -1 ]
		for (int l = last + 1; l < count; l++) {
			if(l <= folders.size() - 1){
				if (bitmapCache.get(((AlbumItem2) folders.get(l)).id) != null) {
					bitmapCache.remove(((AlbumItem2) folders.get(l)).id);
				}
			}
		}
	}
}
