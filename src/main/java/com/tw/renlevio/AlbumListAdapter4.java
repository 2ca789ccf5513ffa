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

/**
 * List adapter for albums. Covers are downloaded by URL on the executor and cached by position.
 * mode selects the date format and, in mode 3, a token appended to cover URLs.
 */
public final class AlbumListAdapter4 extends BaseAdapter
{
	private Context context;
	private ListView listView;
	private int layoutId;
	ArrayList albums;
	int mode;
	Boolean[] loadingFlags;
	private int count;
	Map bitmapCache;
	Bitmap placeholder;
	private String privacyLabel;
	private String picNumLabel;
	private String modifyLabel;
	String urlSuffix = "";
	Handler handler;
	int firstVisible = 0;
	int lastVisible = 0;
	final ActivityUpload activity;

	public AlbumListAdapter4(ActivityUpload paramContext,Context context, ArrayList paramArrayList, int paramInt, final ListView paramListView)
	{
		this.activity = paramContext;
		this.privacyLabel = (paramContext.getString(R.string.privacy) + ":");
		this.picNumLabel = (paramContext.getString(R.string.pic_nums) + ":");
		this.modifyLabel = (paramContext.getString(R.string.modify) + ":");
		this.handler = new Handler(new AlbumHandlerCallback2(this));
		this.context = context;
		this.layoutId = R.layout.item_myalbum_listview;
		this.albums = paramArrayList;
		this.mode = paramInt;
		this.listView = paramListView;
		if (mode == 3){
			//这里加一下判断,要是为空就再初始化一遍
			if(paramContext.fbController==null){
				paramContext.fbController=new FacebookClient(paramContext,paramContext.uiHandler);
			}   	
			// The token is read once here, and every cover URL built later uses this value.
			urlSuffix = paramContext.fbController.facebook.b();
		}
		bitmapCache = Collections.synchronizedMap(new HashMap());
		this.placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage);
		this.count = paramArrayList.size();
		// One flag per album at construction. The array does not grow if albums is changed later.
		this.loadingFlags = new Boolean[count];
		for (int i = 0; i < count; i++)
			this.loadingFlags[i] = Boolean.valueOf(false);
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		AlbumViewHolder3 localAlbumViewHolder;
		if (paramView == null)
		{
			localAlbumViewHolder = new AlbumViewHolder3(this);
			paramView = View.inflate(this.context, layoutId, null);
			localAlbumViewHolder.cover = ((ImageView)paramView.findViewById(R.id.ivCover));
			localAlbumViewHolder.folderName = ((TextView)paramView.findViewById(R.id.tvFolderName));
			localAlbumViewHolder.picNums = ((TextView)paramView.findViewById(R.id.tvPicNums));
			localAlbumViewHolder.lastModTime = ((TextView)paramView.findViewById(R.id.tvLastModTime));
			localAlbumViewHolder.path = ((TextView)paramView.findViewById(R.id.tvPath));
			// The count view is hidden only when a row is inflated. Recycled rows come from this
			// adapter, whose mode stays the same.
			if (this.mode == 5) {
				localAlbumViewHolder.picNums.setVisibility(View.GONE);
			}
			paramView.setTag(localAlbumViewHolder);
		}
		else
		{
			localAlbumViewHolder = (AlbumViewHolder3)paramView.getTag();
		}
		AlbumItem localAlbumItem = (AlbumItem)albums.get(paramInt);
		localAlbumViewHolder.folderName.setText(localAlbumItem.folderName);
		if (mode != 5)
			localAlbumViewHolder.picNums.setText(new StringBuilder(String.valueOf(this.privacyLabel)).append(localAlbumItem.picNums).toString());
		localAlbumViewHolder.lastModTime.setText(new StringBuilder(String.valueOf(this.picNumLabel)).append(localAlbumItem.lastModTime).toString());
		// Modes other than 3, 4 and 5 leave the path text empty. Those three pass format 0, 1 and
		// 2 to convertDateFormat.
		String str = "";
        if (mode == 3)
            str = new StringBuilder(String.valueOf(this.modifyLabel)).append(AppUtils.convertDateFormat(localAlbumItem.path, 0)).toString();
        else if (mode == 4)
            str = new StringBuilder(String.valueOf(this.modifyLabel)).append(AppUtils.convertDateFormat(localAlbumItem.path, 1)).toString();
		else if (mode == 5)
			str = new StringBuilder(String.valueOf(this.modifyLabel)).append(AppUtils.convertDateFormat(localAlbumItem.path, 2)).toString();
		localAlbumViewHolder.path.setText(str);

		//加载封面图片
		Bitmap localBitmap = (Bitmap)this.bitmapCache.get(Integer.valueOf(paramInt));
		if (localBitmap != null)
		{
			localAlbumViewHolder.cover.setImageBitmap(localBitmap);
		}
		else
		{
			localAlbumViewHolder.cover.setImageBitmap(placeholder);
			// No new download while one is marked for this row. A null or empty coverUrl never
			// starts one, so that row keeps the placeholder.
			if (!loadingFlags[paramInt])
			{
				String coverUrl = ((AlbumItem)albums.get(paramInt)).coverUrl;
				if ((coverUrl != null) && (!"".equals(coverUrl)) && (!this.activity.threadPool.isShutdown()))
					this.activity.threadPool.submit(new AlbumCoverLoadTask3(this, paramInt));
			}
		}
		// The visible range is recorded after the row is built, for the handler's refresh check.
		firstVisible = listView.getFirstVisiblePosition();
		lastVisible = listView.getLastVisiblePosition();
		return paramView;
	}

	public final int getCount()
	{
		return this.albums.size();
	}

	public final Object getItem(int paramInt)
	{
		return Integer.valueOf(paramInt);
	}

	public final long getItemId(int paramInt)
	{
		return paramInt;
	}
}
