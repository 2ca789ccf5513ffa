/*
 * Feeds a ListView with album rows whose covers load in the background. getView fills the text
 * from the album and shows a cached cover or the placeholder. For a row that is not already
 * loading, it submits a FolderCoverLoadTask to the activity's executor. That task fills
 * bitmapCache keyed by row position and messages the handler, which redraws rows near the screen
 * and clears the row's loading flag. When the cache grows past cacheLimit, covers far from the
 * drawn row are released, so they load again when scrolled back to.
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

public final class FolderListAdapter extends BaseAdapter {

	private Context context;
	private ListView listView;
	private int layoutId;
	/**
	 * Shown while a cover loads; FolderCoverLoadTask also caches it for a row whose download
	 * failed.
	 */
	Bitmap placeholder;
	private int count;
	
	
	/**
	 * Rows within this distance of the drawn position keep their covers when the cache is trimmed.
	 */
	private int preloadRange = 25;
   
    /**
     * Number of cached covers above which getView trims the cache.
     */
    private int cacheLimit = 50;

	/**
	 * Read once at construction and appended directly to each cover URL by the load task.
	 */
	String sessionKey;
	String categoryLabel;
	String picNumsLabel;
	String modifyLabel;
	final ActivityFb activity;
	ArrayList albums;

	/**
	 * Synchronized because executor tasks write it while getView reads it on the UI thread.
	 */
	Map bitmapCache;
	/**
	 * Per-position flag, true while a cover task is queued or running for that row.
	 */
	Boolean[] loading;
	/**
	 * Both are refreshed on every getView; the handler reads them to decide whether a finished
	 * cover is near the screen.
	 */
	int firstVisible = 0;
	int lastVisible = 0;
	Handler handler;

	public FolderListAdapter(final ActivityFb activity, Context context,
			ArrayList albums, ListView listView) {
		this.activity = activity;
		this.sessionKey = activity.albumController.facebook.b();
		this.modifyLabel = activity.getString(R.string.modify) + ":";
		this.categoryLabel = activity.getString(R.string.cate1) + ":";
		this.picNumsLabel = activity.getString(R.string.pic_nums) + ":";
		handler = new Handler(new FolderListHandler(this));
		this.context = context;
		this.listView = listView;
		// Copies the elements, so later changes to the caller's list do not change the rows shown
		// here.
		this.albums = new ArrayList();
		int size = albums.size();
		for (int i = 0; i < size; i++) {
			TypeFbAlbum album = (TypeFbAlbum) albums.get(i);
			this.albums.add(album);
		}
		layoutId = R.layout.item_myalbum_listview;

		bitmapCache = Collections.synchronizedMap(new HashMap());
		placeholder = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.noimage_fb);
		count = albums.size();
		// One flag per album, all false, so every row starts out eligible for a load.
		loading = new Boolean[count];
		for (int i = 0; i < count; i++) {
			loading[i] = false;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FolderViewHolder holder;
		if (convertView == null) {
			holder = new FolderViewHolder(this);
			convertView = View.inflate(context, layoutId, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.folderName = (TextView) convertView
					.findViewById(R.id.tvFolderName);
			holder.picCount = (TextView) convertView
					.findViewById(R.id.tvPicNums);
			holder.lastModTime = (TextView) convertView
					.findViewById(R.id.tvLastModTime);
			holder.path = (TextView) convertView.findViewById(R.id.tvPath);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}
		TypeFbAlbum wi = (TypeFbAlbum) albums.get(position);

		holder.folderName.setText(wi.name);
		holder.picCount.setText(picNumsLabel + wi.count);
		holder.lastModTime.setText(categoryLabel + wi.type);
		holder.path.setText(modifyLabel + AppUtils.convertDateFormat(wi.updatedTime, 0));

		// Keyed by position, so a cached cover belongs to the row index, not to a particular
		// album.
		Bitmap cover = (Bitmap) bitmapCache.get(position);
		if (cover != null) {
			holder.cover.setImageBitmap(cover);
		} else {
			holder.cover.setImageBitmap(placeholder);
			if (!loading[position]) {
				String url = wi.coverUrl;
				// An album without a coverUrl, or any row after the executor has shut down, keeps
				// the placeholder and submits nothing.
				if (url != null && !"".equals(url)) {
					if (!activity.executor.isShutdown()) {
						// Set before submitting, so a redraw before the task runs queues no second one.
						loading[position] = true;
						activity.executor.submit(new FolderCoverLoadTask(this,
								position));
					}
				}
			}
		}

		// Recorded after the cover decision, so the handler compares against the range from the
		// latest draw.
		firstVisible = listView.getFirstVisiblePosition();
		lastVisible = listView.getLastVisiblePosition();

		// Trimming is centred on the row just drawn, not on the visible range.
		if (bitmapCache.size() > cacheLimit) {
			releaseOffscreen(position);
		}

		return convertView;
	}

	/**
	 * 清除当前位置前后范围以外的缓存图片
	 * 
	 * @param position current position
	 */
	private void releaseOffscreen(int position) {
		
		// Example with count 100, position 60 and preloadRange 25: start is 35 and end is 85.
		// Covers for rows 0 to 34 and 85 to 98 are dropped and their flags reset, so those rows
		// download again when drawn.
		int start = ((position - preloadRange) < 0 ? 0 : position - preloadRange);
        int end = (position + preloadRange) > (count - 1) ? count - 1
                : (position + preloadRange);
		for(int i=0;i<start;i++){
			 if(((Bitmap)
				        bitmapCache.get(i))!=null){
		         bitmapCache.remove(i);
				 loading[i]=false;
			  }
			}
			for(int i=end;i<count-1;i++){
				if(((Bitmap)
				        bitmapCache.get(i))!=null){
					 bitmapCache.remove(i);
					 loading[i]=false;
				}
			}
		
	}

	@Override
	public int getCount() {
		// Counts the copied list, whose size matches the loading array.
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; rows are read from albums directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
