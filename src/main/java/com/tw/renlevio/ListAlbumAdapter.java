/*
 * Feeds a ListView with album rows showing id and name, loading covers in the background. getView
 * shows a cover cached under the album name or the placeholder, and submits a ListCoverLoadTask
 * for a row that is not loading. The task caches the bitmap and messages the handler, which
 * redraws near-visible rows and clears the flag. The loading array starts at the length given by
 * the range argument; reloadAll resizes it to the shared list. When the cache passes cacheLimit,
 * covers beyond preloadRange of the drawn row are released.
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

final class ListAlbumAdapter extends BaseAdapter {
	private Context context;
	private int layoutId;
	private Bitmap placeholder;
	private ListView listView;
	/**
	 * Taken from the list at construction and refreshed only by reloadAll; the trimming bounds use
	 * it.
	 */
	int count;

        private int preloadRange = 25;
    	private int cacheLimit = 50;
	/**
	 * Initial length of loading, taken from the constructor's range argument.
	 */
	private int loadSlots;
	final ActivityFb activity;
	ArrayList albums;

	Map bitmapCache;
	Boolean[] loading;
	int firstVisible = 0;
	int lastVisible = 0;
	Handler handler;

	public ListAlbumAdapter(final ActivityFb activity, Context context, ArrayList albums, ListView listView, int range) {
		this.activity = activity;
		handler = new Handler(new ListAdapterHandler(this));
		this.context = context;
		this.albums = albums;
		this.listView = listView;
		layoutId = R.layout.item_myalbum_listview;
		loadSlots = range;
		
		bitmapCache = Collections.synchronizedMap(new HashMap());
		placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage_fb);
		count = albums.size();
		loading = new Boolean[loadSlots];
		for(int i=0; i < loadSlots; i++)
			loading[i] = false;
	}

	// 列表数据变更后重置加载标记并刷新
	static void reloadAll(ListAlbumAdapter adapter) {
		// Reallocating drops every flag, so all rows can be requested again; bitmapCache is left
		// as it is, keyed by name.
		adapter.count = adapter.albums.size();
		adapter.loading = new Boolean[adapter.count];
		for(int i=0; i < adapter.count; i++)
			adapter.loading[i] = false;
		adapter.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListViewHolder holder;
		if (convertView == null) {
			holder = new ListViewHolder(this);
			convertView = View.inflate(context, layoutId, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.folderName = (TextView) convertView.findViewById(R.id.tvFolderName);
			holder.picCount = (TextView) convertView.findViewById(R.id.tvPicNums);
			holder.lastModTime = (TextView) convertView.findViewById(R.id.tvLastModTime);
			// The date and path views of the row layout are not used by this adapter, so they are
			// hidden once, at inflation.
			holder.lastModTime.setVisibility(View.GONE);
			holder.path = (TextView) convertView.findViewById(R.id.tvPath);
			holder.path.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		WretchInfo wi = (WretchInfo) albums.get(position);
		
		// The title shows id, and the second line shows name, which is also the cache key.
		holder.folderName.setText(wi.id);
		holder.picCount.setText(wi.name);
		
		Bitmap photo = (Bitmap) bitmapCache.get(wi.name);
		if (photo != null) {
			holder.cover.setImageBitmap(photo);
		} else {
			holder.cover.setImageBitmap(placeholder);
			if (!loading[position]) {
				String url = wi.url; 
				// Rows without a url keep the placeholder and never submit a task.
				if (url != null && !"".equals(url)){
					if(!activity.executor.isShutdown())
						activity.executor.submit(new ListCoverLoadTask(this, position));
					}
			}
		}
		
		// Refreshed on every draw, so the handler compares against the latest visible range.
		firstVisible = listView.getFirstVisiblePosition();
		lastVisible = listView.getLastVisiblePosition();
		
		if(bitmapCache.size() > cacheLimit){
			// Example with count 200, position 120 and preloadRange 25: start is 95 and end is
			// 145. Covers for rows 0 to 94 and 145 to 198 are dropped and their flags cleared.
			int start = ((position-preloadRange)<0? 0:position-preloadRange);
		    	int end = (position+preloadRange) > (count-1)? count-1:(position+preloadRange);
			// The albums.size() bound guards against the list having shrunk since count was taken.
			for(int i=0;i<start && i<=albums.size()-1;i++){
				 if(((Bitmap) bitmapCache.get(((WretchInfo) albums.get(i)).name))!=null){
			         bitmapCache.remove(((WretchInfo) albums.get(i)).name);
					 loading[i]=false;
				  }
				}
				for(int i=end; i<count-1 && i<=albums.size()-1; i++){
					if(((Bitmap) bitmapCache.get(((WretchInfo) albums.get(i)).name))!=null){
						bitmapCache.remove(((WretchInfo) albums.get(i)).name);
						loading[i]=false;
					}
				}
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		// Reads the live list size, which can differ from count until reloadAll runs.
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
