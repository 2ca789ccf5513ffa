/*
 * Feeds a ListView with one row per TypeFbAlbum, showing its name, privacy, photo count, type and
 * update time next to a cover image. Covers are looked up in thumbnailCache by album id. On a miss
 * the row shows a shared placeholder and an AlbumCoverLoadTask is submitted to the activity's
 * executor. sortAlbums reorders the list with one of four comparators and resets the per-position
 * loadingFlags. getView trims the cache around the row being drawn once the cache grows past
 * cacheLimit.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

final class AlbumListAdapter extends BaseAdapter
{
	/**
	 * The four comparators are created once in the constructor, and sortAlbums picks one by
	 * sortMode.
	 */
	private final Comparator byNameDesc;
	private final Comparator byDateAsc;
	private final Comparator byDateDesc;
	private final Comparator byNameAsc;
	Handler thumbnailHandler;
	private Context context;
	ArrayList albums;
	Map thumbnailCache;                                                 
	/**
	 * Holds one flag per position of the input list. getView starts a cover load for position i
	 * only while loadingFlags[i] is false.
	 */
	Boolean loadingFlags[];
	private ListView listView;
	private Bitmap placeholderBitmap;
	/**
	 * preloadRange is the half-width of the window of positions whose covers trimThumbnailCache
	 * keeps. cacheLimit is the cache size above which getView trims.
	 */
	private int preloadRange;
	private int cacheLimit;
	private int itemLayoutId;
	int firstVisible;
	int lastVisible;
	private int albumCount;
	String userId;
	/**
	 * 0 is date descending, 1 date ascending, 2 name ascending and 3 name descending; sortAlbums
	 * resets values above 3 to 0.
	 */
	int sortMode;
	final ActivityFb activity;
	private String privacyLabel;
	private String picNumsLabel;
	private String categoryLabel;
	private String modifyLabel;

	public AlbumListAdapter(ActivityFb fb, Context context1, ArrayList arraylist, ListView listview)
	{
		preloadRange = 25;
		cacheLimit = 50;
		firstVisible = 0;
		lastVisible = 0;
		activity = fb;
		userId = fb.albumController.facebook.b();
		sortMode = 0;
		// Each label is the localized string plus a colon, built once so getView only has to
		// append the album's value.
		privacyLabel = (new StringBuilder(String.valueOf(fb.getString(R.string.privacy)))).append(":").toString();
		picNumsLabel = (new StringBuilder(String.valueOf(fb.getString(R.string.pic_nums)))).append(":").toString();
		categoryLabel = (new StringBuilder(String.valueOf(fb.getString(R.string.cate1)))).append(":").toString();
		modifyLabel = (new StringBuilder(String.valueOf(fb.getString(R.string.modify)))).append(":").toString();
		byDateDesc = new AlbumDateDescComparator(this);
		byDateAsc = new AlbumDateAscComparator(this);
		byNameAsc = new AlbumNameAscComparator2(this);
		byNameDesc = new AlbumNameDescComparator2(this);
		// A Handler built with only a callback is bound to the looper of the constructing thread,
		// so AlbumAdapterImageHandler runs on that thread.
		thumbnailHandler = new Handler(new AlbumAdapterImageHandler(this));
		context = context1;
		listView = listview;
		albums = new ArrayList();
		// Copies every input element except the last, so albums holds size - 1 entries while
		// albumCount and loadingFlags use the full size. For an empty input i is -1 and nothing is
		// copied.
		int i = arraylist.size() - 1;
		for(int j = 0; j < i; j++)
			albums.add((TypeFbAlbum)arraylist.get(j));

		itemLayoutId = R.layout.item_myalbum_listview;
		// The synchronized wrapper serializes single get, put and remove calls. Entries are keyed
		// by album id, not by position.
		thumbnailCache = Collections.synchronizedMap(new HashMap());
		placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage_fb);
		albumCount = arraylist.size();
		loadingFlags = new Boolean[albumCount];
		for(int k = 0; k < albumCount; k++)
			loadingFlags[k] = Boolean.valueOf(false);

	}

	/**
	 * Reuses the AlbumViewHolder stored in the tag of a recycled view, so findViewById runs only
	 * when a row is first inflated.
	 */
	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		AlbumViewHolder holder;
		if(view == null)
		{
			holder = new AlbumViewHolder(this);
			view = View.inflate(context, itemLayoutId, null);
			holder.cover = (ImageView)view.findViewById(R.id.ivCover);
			holder.title = (TextView)view.findViewById(R.id.tvFolderName);
			holder.picCount = (TextView)view.findViewById(R.id.tvPicNums);
			holder.lastModTime = (TextView)view.findViewById(R.id.tvLastModTime);
			holder.path = (TextView)view.findViewById(R.id.tvPath);
			holder.subtitle = (TextView)view.findViewById(R.id.tvExtra);
			holder.subtitle.setVisibility(View.VISIBLE);
			view.setTag(holder);
		} else
		{
			holder = (AlbumViewHolder)view.getTag();
		}
		TypeFbAlbum fbalbum = (TypeFbAlbum)albums.get(i);
		holder.title.setText(fbalbum.name);
		holder.picCount.setText((new StringBuilder(String.valueOf(privacyLabel))).append(fbalbum.privacy).toString());
		holder.lastModTime.setText((new StringBuilder(String.valueOf(picNumsLabel))).append(fbalbum.count).toString());
		holder.path.setText((new StringBuilder(String.valueOf(categoryLabel))).append(fbalbum.type).toString());
		holder.subtitle.setText((new StringBuilder(String.valueOf(modifyLabel))).append(AppUtils.convertDateFormat(fbalbum.updatedTime, 0)).toString());
		// The cache is keyed by id, so cached covers still match their albums after sortAlbums
		// changes positions.
		Bitmap bitmap = (Bitmap)thumbnailCache.get(fbalbum.id);
		if(bitmap != null)
		{
			holder.cover.setImageBitmap(bitmap);
		} else
		{
			holder.cover.setImageBitmap(placeholderBitmap);
			// A load is submitted only when this position is not flagged, the album has a
			// non-empty cover URL and the executor is not shut down. Submitting to a shut-down
			// ExecutorService throws RejectedExecutionException.
			if(!loadingFlags[i].booleanValue())
			{
				String s = fbalbum.coverUrl;
				if(s != null && !"".equals(s) && !activity.executor.isShutdown())
				{
					activity.executor.submit(new AlbumCoverLoadTask(this, i));
				}
			}
		}
		// The visible range is refreshed on every call and kept in package-visible fields for
		// other code that holds the adapter.
		firstVisible = listView.getFirstVisiblePosition();
		lastVisible = listView.getLastVisiblePosition();
		// The row being drawn becomes the centre of the window that trimming keeps.
		if(thumbnailCache.size() > cacheLimit)
			trimThumbnailCache(i);
		return view;
	}

	public final void sortAlbums()
	{
		// A negative sortMode reaches the default branch and leaves the order unchanged, but the
		// flags are still reset and the list is still refreshed.
		if(sortMode > 3)
			sortMode = 0;
		switch(sortMode)
		{
		case 0:
			// Collections.sort can throw IllegalArgumentException when a comparator breaks its
			// contract. The exception is logged only when AppUtils.DEBUG is set, and the method
			// carries on.
			try
			{
				Collections.sort(albums, byDateDesc);
			}
			catch(IllegalArgumentException e)
			{
				if(AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum", (new StringBuilder("IllegalArgumentException=")).append(e.toString()).toString());
			}
			break;
		case 1:
			try
			{
				Collections.sort(albums, byDateAsc);
			}
			catch(IllegalArgumentException e)
			{
				if(AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum", (new StringBuilder("IllegalArgumentException=")).append(e.toString()).toString());
			}
			break;
		case 2:
			try
			{
				Collections.sort(albums, byNameAsc);
			}
			catch(IllegalArgumentException e)
			{
				if(AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum", (new StringBuilder("IllegalArgumentException=")).append(e.toString()).toString());
			}
			break;
		case 3:
			try
			{
				Collections.sort(albums, byNameDesc);
			}
			catch(IllegalArgumentException e)
			{
				if(AppUtils.DEBUG)
					Log.d("TAG_SocialAlbum", (new StringBuilder("IllegalArgumentException=")).append(e.toString()).toString());
			}
			break;
		default:
			break;
		}
		// The flags are indexed by position, so after a reorder they no longer line up with their
		// albums. Clearing them lets getView request covers again for rows that have no cached
		// bitmap.
		Arrays.fill(loadingFlags, Boolean.FALSE);
		notifyDataSetChanged();
	}

	/**
	 * Keeps covers for positions from i - preloadRange to i + preloadRange - 1, clamped to the
	 * list, and evicts the rest. Example: i = 40 and albumCount = 100 give k = 15 and l = 65, so
	 * positions 0–14 and 65–98 are evicted and 15–64 stay.
	 */
	private void trimThumbnailCache(int i)
	{
		int j = i - preloadRange;
		int k;
		int l;
		if(j < 0)
			k = 0;
		else
			k = j;
		l = i + preloadRange;
		if(l > albumCount - 1)
			l = albumCount - 1;
		// Entries evicted below the window also get their loading flag cleared, so scrolling back
		// up can start a new load. The loop above the window removes entries without touching the
		// flags.
		for(int i1 = 0; i1 < k; i1++)
		{
			TypeFbAlbum fbalbum = (TypeFbAlbum)albums.get(i1);
			if((Bitmap)thumbnailCache.get(fbalbum.id) != null)
			{
				thumbnailCache.remove(fbalbum.id);
				loadingFlags[i1] = Boolean.valueOf(false);
			}
		}

		for(int j1 = l; j1 < albumCount - 1; j1++)
		{
			TypeFbAlbum fbalbum1 = (TypeFbAlbum)albums.get(j1);
			if((Bitmap)thumbnailCache.get(fbalbum1.id) != null)
				thumbnailCache.remove(fbalbum1.id);
		}

	}

	@Override
	public final int getCount()
	{
		return albums.size();
	}

	/**
	 * Returns the position itself, boxed, rather than the TypeFbAlbum at that position. getItemId
	 * likewise returns the position.
	 */
	@Override
	public final Object getItem(int i)
	{
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i)
	{
		return (long)i;
	}
}
