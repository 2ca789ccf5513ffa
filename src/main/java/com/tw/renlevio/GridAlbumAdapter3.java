package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Grid adapter for album covers. The last position is a cover-less tile. Covers download on a pool
 * and are cached by album id.
 */
final class GridAlbumAdapter3 extends BaseAdapter
{
  // used for remember the first and last visible item of the grid
  int firstVisible = 0;
  int lastVisible = 0;

  /**
   * Maps album id to its cover Bitmap. Loader threads fill it, and getView trims it.
   */
  Map bitmapCache;
  // cache size, the number of pics to keep on display
  private int cacheRange = 40, cacheThreshold = 80;
  // use executor service to handle thread pool, set the limited thread pool to 12
  private ExecutorService loaderPool = Executors.newFixedThreadPool(12);
  Handler handler;
  /**
   * Picks the comparator in sortAlbums: 0 newest, 1 oldest, 2 name ascending, 3 name descending.
   * Values above 3 wrap to 0.
   */
  int sortMode = 0;
  // All the albums are stored here
  ArrayList albums;
  // sort for newest
  private final Comparator newestFirstComparator = new GridDateDescComparator(this);
  // sort for oldest
  private final Comparator oldestFirstComparator = new GridDateAscComparator(this);
  // sort for name ascend
  private final Comparator nameAscComparator = new GridNameAscComparator(this);
  // sort for name descend
  private final Comparator nameDescComparator = new GridNameDescComparator2(this);
  // default cover image when it's still loading
  private Bitmap placeholderBitmap;
  private Context context;
  private GridView gridView;

  /**
   * Taken once in the constructor. The last-tile check and the cache bounds use this value, not
   * the current list size.
   */
  private int albumCount;
  // flag whether an image is being loaded
  Boolean[] loadingFlags;
  // item layout ID
  private int itemLayoutId;
  final ActivityPic activity;

  public GridAlbumAdapter3(ActivityPic activitypic, Context context1,
      ArrayList albumList, GridView grid)
  {
    super();
    // Handler(Callback) binds to the Looper of the thread that builds the adapter, so loader
    // results are handled on that thread.
    handler = new Handler(new ThumbnailHandlerCallback2(this));
    activity = activitypic;
    context = context1;
    gridView = grid;
    albums = albumList;

    itemLayoutId = R.layout.item_myalbum_gridview;
    bitmapCache = Collections.synchronizedMap(new HashMap());
    placeholderBitmap = BitmapFactory.decodeResource(
        context.getResources(), R.drawable.noimage_pic);

    albumCount = albums.size();
    // One flag per position, not per album id, so a flag follows the slot when the list is
    // re-sorted.
    loadingFlags = new Boolean[albumCount];

    for (int i = 0; i < albumCount; i++)
      loadingFlags[i] = false;
  }

  // terminate loading thread
  public final void stopLoading()
  {
    // shutdown lets submitted loads finish. getView checks isShutdown before submitting, so no
    // load is queued afterwards.
    loaderPool.shutdown();
  }

  @Override
  public final int getCount()
  {
    return albums.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Returns the position itself, not the album.
    return position;
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    GridViewHolder3 gridViewHolder1;
    if (convertView == null)
    {
      gridViewHolder1 = new GridViewHolder3(this);
      convertView = View.inflate(context, itemLayoutId, null);
      gridViewHolder1.rootView = ((RelativeLayout)convertView.findViewById(R.id.insideRoot));
      gridViewHolder1.coverView = ((ImageView)convertView.findViewById(R.id.ivCover));
      gridViewHolder1.titleView = ((TextView)convertView.findViewById(R.id.tvAlbumTitle));
      gridViewHolder1.createdView = ((TextView)convertView.findViewById(R.id.tvCreate));
      convertView.setTag(gridViewHolder1);
    }
    else
    {
      gridViewHolder1 = (GridViewHolder3)convertView.getTag();
    }

    // The last position always renders as the gap tile with the created text, never as an album.
    if (position != (albumCount - 1))
    {
      gridViewHolder1.rootView
          .setBackgroundResource(R.drawable.border2_image);
      gridViewHolder1.coverView.setVisibility(View.VISIBLE);
      gridViewHolder1.createdView.setVisibility(View.GONE);

      TypePicAlbum typePicAlbum1 = (TypePicAlbum)albums.get(position);
      if (activity.showTitles)
      {
        gridViewHolder1.titleView.setText(typePicAlbum1.title);
        gridViewHolder1.titleView.setVisibility(View.VISIBLE);
      }
      else
      {
        gridViewHolder1.titleView.setVisibility(View.INVISIBLE);
      }

      Bitmap bitmapgot = (Bitmap)bitmapCache.get(typePicAlbum1.id);
      // if cached get the bitmap
      if (bitmapgot != null)
      {
        gridViewHolder1.coverView.setImageBitmap(bitmapgot);
      }
      else
      {
        // not cached, use the default bitmap first
        gridViewHolder1.coverView.setImageBitmap(placeholderBitmap);
        // don't start another load while one is still pending
        if (loadingFlags[position] == false)
        {
          String coverUrl = ((TypePicAlbum)albums.get(position)).coverUrl;
          // if the url is valid, go start loading thread
          if ((coverUrl != null) && (!("".equals(coverUrl))))
          {
            if (!loaderPool.isShutdown())
            {
              // Set before submitting, so rebinding this position while its download is pending
              // queues no second loader.
              loadingFlags[position] = true;
              loaderPool.submit(new ThumbnailLoader(this, position));
            }
          }
        }
      }
    }
    else
    {
      gridViewHolder1.rootView
          .setBackgroundResource(R.drawable.border2_gap_image);
      gridViewHolder1.coverView.setVisibility(View.GONE);
      gridViewHolder1.titleView.setVisibility(View.GONE);
      gridViewHolder1.createdView.setVisibility(View.VISIBLE);
    }

    // Recorded on every bind. The handler callback reads these to decide whether to refresh.
    firstVisible = gridView.getFirstVisiblePosition();
    lastVisible = gridView.getLastVisiblePosition();
    // if more items are visible than the threshold, grow the threshold to the visible part plus 12 and the range to half of it
    if ((lastVisible - firstVisible + 1) > cacheThreshold)
    {
      // Example: 100 visible items give a threshold of 113 and a range of 56.
      cacheThreshold = lastVisible - firstVisible + 1 + 12;
      cacheRange = cacheThreshold / 2;
    }
    // now it's time to free some cache memory
    if (bitmapCache.size() > cacheThreshold)
    {
      // start trimming cache
      int lowerBound = firstVisible;
      // take the smaller of the first visible item and the last visible item minus the range
      lowerBound = Math.min(lowerBound, lowerBound - cacheRange + lastVisible - lowerBound);
      // lower bound is at least 0
      lowerBound = (lowerBound) < 0 ? 0 : lowerBound;
      // in case the higher bound excess than the albums
      int higherBound = cacheRange + lastVisible;
      // Example: visible 50 to 60 with range 40 gives lowerBound min(50, 20) = 20 and higherBound
      // 100, capped at albumCount - 1.
      higherBound = higherBound > albumCount - 1 ? albumCount - 1 : higherBound;
      // free out of range cache memory
      for (int i = 0; i < lowerBound; i++)
      {
        if ((Bitmap)bitmapCache.get(((TypePicAlbum)albums.get(i)).id) != null)
        {
          // free bitmap cache
          bitmapCache.remove(((TypePicAlbum)albums.get(i)).id);
          // reset loading flag so the bitmap can be loaded when needed
          loadingFlags[i] = false;
        }
      }

      // Stops before albumCount - 1, the gap tile, which never has a cover.
      for (int i = higherBound; i < albumCount - 1; i++)
      {
        if ((Bitmap)bitmapCache.get(((TypePicAlbum)albums.get(i)).id) != null)
        {
          bitmapCache.remove(((TypePicAlbum)albums.get(i)).id);
          loadingFlags[i] = false;
        }
      }
    }
    return convertView;
  }

  // sort albums
  public final void sortAlbums()
  {
    // Negative values match no case and leave the order unchanged.
    if (sortMode > 3)
    {
      sortMode = 0;
    }

    switch (sortMode)
    {
    case 0:
      try
      {
        // Collections.sort may throw IllegalArgumentException when comparisons are inconsistent.
        // It is only logged, in debug builds.
        Collections.sort(albums, newestFirstComparator);
      }
      catch (IllegalArgumentException e)
      {
        if (AppUtils.DEBUG)
        {
          Log.d("TAG_SocialAlbum", "IllegalArgumentException="
              + e.toString());
        }
      }

      break;
    case 1:
      try
      {
        Collections.sort(albums, oldestFirstComparator);
      }
      catch (IllegalArgumentException e2)
      {
        if (AppUtils.DEBUG)
        {
          Log.d("TAG_SocialAlbum", "IllegalArgumentException="
              + e2.toString());
        }
      }

      break;
    case 2:
      try
      {
        Collections.sort(albums, nameAscComparator);
      }
      catch (IllegalArgumentException e3)
      {
        if (AppUtils.DEBUG)
        {
          Log.d("TAG_SocialAlbum", "IllegalArgumentException="
              + e3.toString());
        }
      }

      break;
    case 3:
      try
      {
        Collections.sort(albums, nameDescComparator);
      }
      catch (IllegalArgumentException e4)
      {
        if (AppUtils.DEBUG)
        {
          Log.d("TAG_SocialAlbum", "IllegalArgumentException="
              + e4.toString());
        }
      }

      break;
    }

    // Redraws in the new order. The cache is keyed by id, so cached covers follow their albums;
    // the flags are by position, so uncached ones load again at their new place.
    Arrays.fill(loadingFlags, Boolean.FALSE);
    notifyDataSetChanged();
  }
}
