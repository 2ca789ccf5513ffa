/*
 * Feeds a ListView of TypeFlickrAlbum entries, filling title, privacy, photo count, description
 * and modified time, and loads each cover in the background. getView shows the bitmap cached under
 * the row position, or the placeholder while it submits an AlbumImageLoader to a six-thread pool.
 * The loader stores a bitmap and messages handler, and AlbumListCallback refreshes the list and
 * clears that row's loading flag. bitmapCache, loadingFlags, placeholder and the visible range are
 * shared with those classes. Once the cache passes 50 entries, trimCache keeps only rows within 25
 * of the row being drawn.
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

public final class AlbumListAdapter2 extends BaseAdapter {
	private Context context; 
	ArrayList albums;
	private int count;

	/*存储引用*/
	Map bitmapCache;
	private ListView listView;
	Handler handler;
	private ExecutorService executor;
	Bitmap placeholder;
	/**
	 * One flag per album, sized once in the constructor and indexed by row position.
	 */
	Boolean[] loadingFlags;
	private int layoutId;
	/**
	 * Refreshed by getView and read by AlbumListCallback to decide whether to refresh the list.
	 */
	int firstVisible;
	int lastVisible;
	private int halfWindow; //缓存窗口半宽
	private int cacheLimit;
	
	/*文本显示引用*/
	private String privacyLabel;
	private String picNumsLabel;
	private String descLabel;
	private String modifyLabel;
	final ActivityFlickr flickr;

	public AlbumListAdapter2(ActivityFlickr flickr, Context context, ArrayList flickrAlbumList, ListView listview) {
		super();
		// 执行对象
		this.flickr = flickr;
		
		this.halfWindow = 25;
		// halfWindow and cacheLimit are never changed after this.
		this.cacheLimit = 50;
		
		this.firstVisible = 0;
		this.lastVisible = 0;
		
		// 通过线程池执行
		this.executor = Executors.newFixedThreadPool(6);
		this.handler = new Handler(new AlbumListCallback(this));
		
		// 获取标签属性
		this.privacyLabel = (new StringBuilder(String.valueOf(flickr.getString(R.string.privacy)))).append(":").toString();
		this.picNumsLabel = (new StringBuilder(String.valueOf(flickr.getString(R.string.pic_nums)))).append(":").toString();
		this.descLabel = (new StringBuilder(String.valueOf(flickr.getString(R.string.des)))).append(":").toString();
		this.modifyLabel = (new StringBuilder(String.valueOf(flickr.getString(R.string.modify)))).append(":").toString();
		
		this.context = context;// 基础执行上下文等
		this.listView = listview;
		// Copies the entries into a new list, so later additions or removals in flickrAlbumList
		// don't show here.
		this.albums = new ArrayList();
		for (int i = 0, size = flickrAlbumList.size(); i < size; i++){
			albums.add(((TypeFlickrAlbum) flickrAlbumList.get(i)));
		}
		
		this.layoutId = R.layout.item_myalbum_listview;
		
		// Keys are Integer positions; synchronized because loader threads write while the UI
		// thread reads and trims.
		this.bitmapCache = Collections.synchronizedMap(new HashMap());
		// 加载占位图片
		this.placeholder = BitmapFactory.decodeResource(context.getResources(), com.tw.renlevio.R.drawable.noimage_fl);
		
		// 初始化加载标记
		this.count = flickrAlbumList.size();
		this.loadingFlags = new Boolean[this.count];
		for (int j = 0; j < this.count; j++)
			this.loadingFlags[j] = Boolean.valueOf(false);
	}

	public final int getCount() {
		return this.albums.size();
	}

	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int i) {
		return 0L;
	}

	public final void shutdown() {
		this.executor.shutdown();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// 加载资源
		AlbumListHolder holder;
		if (convertView == null) {
			holder = new AlbumListHolder(this);
			convertView = View.inflate(context, this.layoutId, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.folderName = (TextView) convertView.findViewById(R.id.tvFolderName);
			holder.picNums = (TextView) convertView.findViewById(R.id.tvPicNums);
			holder.modTime = (TextView) convertView.findViewById(R.id.tvLastModTime);					
			holder.path = (TextView) convertView.findViewById(R.id.tvPath);
			holder.extra = (TextView) convertView.findViewById(R.id.tvExtra);
			holder.extra.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (AlbumListHolder) convertView.getTag();
		}
		
		// 加载数据
		TypeFlickrAlbum item =  (TypeFlickrAlbum) this.albums.get(position);
		holder.folderName.setText(item.title);
		// The row views carry other meanings here: picNums shows privacy, modTime the photo count,
		// path the description and extra the modified time.
		holder.picNums.setText((new StringBuilder(String.valueOf(privacyLabel)) ).append(item.privacy).toString());
		holder.modTime.setText((new StringBuilder(String.valueOf(picNumsLabel))).append(item.photoCount).toString());
		holder.path.setText((new StringBuilder(String.valueOf(descLabel)) ).append(item.description).toString());
		holder.extra.setText((new StringBuilder(String.valueOf(modifyLabel))).append(item.modified).toString());

		// 异步加载图片
		Bitmap bitmap = (Bitmap) this.bitmapCache.get(position);
		if (bitmap != null) {
			holder.cover.setImageBitmap(bitmap);
		} else {
			holder.cover.setImageBitmap(this.placeholder);
			// The flag is set only when a loader starts running, not when it is queued.
			if (!this.loadingFlags[position]) {
				String url = item.coverUrl;
				// Submitting after shutdown would throw RejectedExecutionException, so no load is
				// queued then.
				if (url != null && !"".equals(url) && !this.executor.isShutdown()) {
					executor.submit(new AlbumImageLoader(this, position));
				}
			}
		}
		
		this.firstVisible = this.listView.getFirstVisiblePosition();
		this.lastVisible = this.listView.getLastVisiblePosition();
		
		// Trimming is centred on the row being drawn, not on the visible range recorded above.
		if (bitmapCache.size() > cacheLimit){
			trimCache(position);
		}
		
		return convertView;
	}

	/**
	 * Evicts cached covers more than halfWindow rows before i and from i + halfWindow on, clearing
	 * their flags so they can load again. Example: i = 60, count 100 gives first 35 and last 85,
	 * so rows 0..34 and 85..98 are evicted and row 99 is outside both loops.
	 */
	private void trimCache(int i) {
		int first, last, m;
		m = i;
		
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
			// l autoboxes to Integer, matching the position keys AlbumImageLoader stores.
			if (bitmapCache.get(l ) != null){
				bitmapCache.remove(l);
				loadingFlags[l] = false;
			}
		}	
		
		// [last, count)
		for (int l = last; l < count - 1; l++) {
			if (bitmapCache.get(l ) != null){
				bitmapCache.remove(l);
				loadingFlags[l] = false;
			}
		}	
	}
}
