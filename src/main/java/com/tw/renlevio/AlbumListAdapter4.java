/*
 * Binds a list of albums to list rows, each showing text fields and a cover image fetched by
 * worker tasks. getView fills a new or recycled row, shows the cached cover or the placeholder,
 * and submits an AlbumCoverLoadTask3 to the activity's thread pool when the position has a cover
 * URL and no load running. That task caches a bitmap and posts the position to the handler. The
 * handler's callback refreshes the list when the position is near the visible range getView last
 * recorded, then clears the loading flag. mode chooses the date format, hides the picture-count
 * row in mode 5 and adds a URL suffix in mode 3.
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

public final class AlbumListAdapter4 extends BaseAdapter
{
	private Context context;
	private ListView listView;
	private int layoutId;
	ArrayList albums;
	int mode;
	/**
	 * One flag per album, sized once from the album count at construction; true while a cover task
	 * for that position is in flight.
	 */
	Boolean[] loadingFlags;
	private int count;
	/**
	 * Covers keyed by position; synchronized because worker tasks write it while getView reads it
	 * on the UI thread.
	 */
	Map bitmapCache;
	Bitmap placeholder;
	private String privacyLabel;
	private String picNumLabel;
	private String modifyLabel;
	/**
	 * Stays empty unless mode is 3, where cover tasks append it together with an album type
	 * parameter.
	 */
	String urlSuffix = "";
	Handler handler;
	/**
	 * This and lastVisible hold the range seen in the latest getView; the handler callback
	 * refreshes only for positions within one of it.
	 */
	int firstVisible = 0;
	int lastVisible = 0;
	final ActivityUpload activity;

	public AlbumListAdapter4(ActivityUpload activity,Context context, ArrayList albums, int mode, final ListView listView)
	{
		this.activity = activity;
		this.privacyLabel = (activity.getString(R.string.privacy) + ":");
		this.picNumLabel = (activity.getString(R.string.pic_nums) + ":");
		this.modifyLabel = (activity.getString(R.string.modify) + ":");
		// Built on the constructing thread's looper, so load results reach the callback on that
		// thread.
		this.handler = new Handler(new AlbumHandlerCallback2(this));
		this.context = context;
		this.layoutId = R.layout.item_myalbum_listview;
		this.albums = albums;
		this.mode = mode;
		this.listView = listView;
		if (mode == 3){
			//这里加一下判断,要是为空就再初始化一遍
			if(activity.fbController==null){
				activity.fbController=new FacebookClient(activity,activity.uiHandler);
			}   	
			// Read once here; every later cover task in mode 3 uses this value.
			urlSuffix = activity.fbController.facebook.b();
		}
		bitmapCache = Collections.synchronizedMap(new HashMap());
		this.placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage);
		// Taken once here; getCount reads the live list size instead.
		this.count = albums.size();
		this.loadingFlags = new Boolean[count];
		for (int i = 0; i < count; i++)
			this.loadingFlags[i] = Boolean.valueOf(false);
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		AlbumViewHolder3 holder;
		if (convertView == null)
		{
			holder = new AlbumViewHolder3(this);
			convertView = View.inflate(this.context, layoutId, null);
			holder.cover = ((ImageView)convertView.findViewById(R.id.ivCover));
			holder.folderName = ((TextView)convertView.findViewById(R.id.tvFolderName));
			holder.picNums = ((TextView)convertView.findViewById(R.id.tvPicNums));
			holder.lastModTime = ((TextView)convertView.findViewById(R.id.tvLastModTime));
			holder.path = ((TextView)convertView.findViewById(R.id.tvPath));
			// The row is hidden once at inflation; mode is fixed per adapter, so recycled rows
			// keep it hidden.
			if (this.mode == 5) {
				holder.picNums.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		}
		else
		{
			holder = (AlbumViewHolder3)convertView.getTag();
		}
		AlbumItem albumItem = (AlbumItem)albums.get(position);
		holder.folderName.setText(albumItem.folderName);
		if (mode != 5)
			holder.picNums.setText(new StringBuilder(String.valueOf(this.privacyLabel)).append(albumItem.picNums).toString());
		holder.lastModTime.setText(new StringBuilder(String.valueOf(this.picNumLabel)).append(albumItem.lastModTime).toString());
		String str = "";
        // Modes 3, 4 and 5 pass format 0, 1 and 2 for the path field; any other mode leaves this
        // row blank.
        if (mode == 3)
            str = new StringBuilder(String.valueOf(this.modifyLabel)).append(AppUtils.convertDateFormat(albumItem.path, 0)).toString();
        else if (mode == 4)
            str = new StringBuilder(String.valueOf(this.modifyLabel)).append(AppUtils.convertDateFormat(albumItem.path, 1)).toString();
		else if (mode == 5)
			str = new StringBuilder(String.valueOf(this.modifyLabel)).append(AppUtils.convertDateFormat(albumItem.path, 2)).toString();
		holder.path.setText(str);

		//加载封面图片
		Bitmap bitmap = (Bitmap)this.bitmapCache.get(Integer.valueOf(position));
		if (bitmap != null)
		{
			holder.cover.setImageBitmap(bitmap);
		}
		else
		{
			holder.cover.setImageBitmap(placeholder);
			// Null or empty URLs and a shut-down pool leave the placeholder without queuing
			// anything, and such rows are checked again on every bind.
			if (!loadingFlags[position])
			{
				String coverUrl = ((AlbumItem)albums.get(position)).coverUrl;
				if ((coverUrl != null) && (!"".equals(coverUrl)) && (!this.activity.threadPool.isShutdown()))
					this.activity.threadPool.submit(new AlbumCoverLoadTask3(this, position));
			}
		}
		// Recorded after each bind so a finishing load is compared with the latest visible range.
		firstVisible = listView.getFirstVisiblePosition();
		lastVisible = listView.getLastVisiblePosition();
		return convertView;
	}

	public final int getCount()
	{
		return this.albums.size();
	}

	public final Object getItem(int position)
	{
		// Returns the boxed position, not the AlbumItem; getItemId likewise returns the position.
		return Integer.valueOf(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}
}
