/*
 * Feeds a GridView with album tiles whose covers download in the background. getView shows a cover
 * cached under the album's name, or else the placeholder. For a tile not flagged as loading, it
 * submits a GridCoverLoadTask, which sets the flag, caches the bitmap and messages the handler.
 * The handler redraws near-visible tiles and clears the flag. The albums list is the caller's own
 * instance, not a copy. Once the cache exceeds cacheLimit, covers outside a window around the
 * visible tiles are released.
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

final class GridAlbumAdapter extends BaseAdapter {
	private Context context;
	private int layoutId;
	private Bitmap placeholder;
	private int count;
	private GridView gridView;
	
	final ActivityFb activity;
	ArrayList albums;

	/**
	 * Keyed by album name and written by executor tasks, hence synchronized.
	 */
	Map bitmapCache;
	/**
	 * Sized from the list at construction and indexed by position.
	 */
	Boolean[] loading;
	int firstVisible = 0;
	int lastVisible = 0;//可视区域的第一行，最后一行
	Handler handler;
        /**
         * Number of tiles kept past each side of the visible range when trimming; it grows along
         * with cacheLimit.
         */
        private int keepRange = 40;//缓存
    	/**
    	 * Starts at 80 and is raised when more tiles are visible than it allows.
    	 */
    	private int cacheLimit = 80;

	public GridAlbumAdapter(final ActivityFb activity, Context context, ArrayList albums,
			GridView gv) {
		
		this.activity = activity;
		handler = new Handler(new GridAdapterHandler(this));
		this.context = context;
		this.albums = albums;
		layoutId = R.layout.item_myalbum_gridview;
		gridView = gv;
		
		bitmapCache = Collections.synchronizedMap(new HashMap());
		placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage_fb);
		count = albums.size();
		loading = new Boolean[count];
		for(int i=0; i < count; i++)
			loading[i] = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if (convertView == null) {
			holder = new GridViewHolder(this);
			convertView = View.inflate(context, layoutId, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.title = (TextView) convertView.findViewById(R.id.tvAlbumTitle);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		WretchInfo wi = (WretchInfo) albums.get(position);
		
		// The tile title shows the album's id field, not its name.
		holder.title.setText(wi.id);
		
		Bitmap photo = (Bitmap) bitmapCache.get(wi.name);
		if (photo != null) {
			holder.cover.setImageBitmap(photo);
		} else {
			holder.cover.setImageBitmap(placeholder);
			if (!loading[position]) {
				String url = wi.url; 
				if (url != null && !"".equals(url)){
					if(!activity.executor.isShutdown())
						activity.executor.submit(new GridCoverLoadTask(this, position)); } }
		}
		
		firstVisible = gridView.getFirstVisiblePosition();
		lastVisible = gridView.getLastVisiblePosition();

		//bitmapCache缓存控制
		if((lastVisible - firstVisible + 1)> cacheLimit)
		{
			// Example: with 90 tiles visible, cacheLimit becomes 102 and keepRange becomes 51, so
			// a full screen of covers never triggers trimming on its own.
			cacheLimit = lastVisible-firstVisible+1+12;
			keepRange=(cacheLimit)/2;
		}
		
		if(bitmapCache.size() > cacheLimit){
		//以下为清除缓存图片，防止OOM
		int fist=firstVisible;
		int last=lastVisible;
		
		// This equals min(first, last - keepRange). With first 100, last 119, keepRange 40 and
		// count 300, keepLow is 79 and keepHigh is 159. Covers at 0 to 78 and at 159 to 298 are
		// dropped.
		int keepLow =Math.min(fist, fist - keepRange +(last-fist));
		int keepHigh = last + keepRange;
		int start = keepLow<0?0:keepLow;//缓存开始位置
		// Each loop is also bounded by albums.size(), in case the shared list shrank after count
		// was taken.
		int end = keepHigh>count-1?count-1:keepHigh;//缓存结束位置
		//先清除之前的缓存
		for(int i=0;i<start && i<=albums.size()-1;i++){
		if(((Bitmap) bitmapCache.get(((WretchInfo) albums.get(i)).name))!=null){
		bitmapCache.remove(((WretchInfo) albums.get(i)).name);
	        loading[i]=false;
		}
		}
		
		//再清楚之后的缓存
		for(int i=end;i<count-1&&i<=albums.size()-1;i++){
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
		// Reads the live size of the shared list.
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
