package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Gallery adapter that decodes photos off the UI thread. Bitmaps are cached by position, and
 * loadingFlags marks positions whose decode is in flight.
 */
public final class PhotoGalleryAdapter extends BaseAdapter
{
  final ActivityUpload activity;
  private Gallery gallery;
  int count;
  ArrayList photos;
  private Context context;
  public int itemHeight = 220;
  ArrayList loadingFlags;
  int preloadCount = 8;
  private int keepRange = 12;
  private int cacheLimit = 24;
  Map bitmapCache;
  Handler handler;
  int firstVisible = 0;
  int lastVisible = 0;
  private Bitmap placeholder;
  
  public PhotoGalleryAdapter(ActivityUpload paramActivityUpload, Context paramContext, ArrayList paramArrayList, Gallery paramGallery)
  {
    this.activity = paramActivityUpload;
    this.bitmapCache = Collections.synchronizedMap(new HashMap());
    this.handler = new Handler(new GalleryHandlerCallback(this));
    this.context = paramContext;
    this.gallery = paramGallery;
    this.photos = paramArrayList;
    this.placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.trans);
    this.count = this.photos.size();
    this.loadingFlags = new ArrayList();
    // loadingFlags gets one entry per photo here so later get/set calls by position stay in range.
    // It is sized once, from the list as it is now.
    for (int i = 0; i < this.count; i++)
      this.loadingFlags.add(Boolean.valueOf(false));
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    this.firstVisible = this.gallery.getFirstVisiblePosition();
    this.lastVisible = this.gallery.getLastVisiblePosition();
    ScaledImageView localScaledImageView = (ScaledImageView)paramView;
    if (localScaledImageView == null)
      localScaledImageView = new ScaledImageView(this, this.context);
    Bitmap localBitmap = (Bitmap)this.bitmapCache.get(Integer.valueOf(paramInt));
    if (localBitmap != null)
      localScaledImageView.setImageBitmap(localBitmap);
    else
    {
      localScaledImageView.setImageBitmap(this.placeholder);
      // A load is submitted only when none is marked for this position and the executor still
      // accepts work.
      if ((!((Boolean)this.loadingFlags.get(paramInt)).booleanValue()) && (!this.activity.threadPool.isShutdown()))
        this.activity.threadPool.submit(new GalleryLoadTask(this, paramInt));
    }
    // Each getView call starts a new thread that preloads the neighbours of this position.
    new Thread(new GalleryPreloadTask(this, paramInt)).start();
    // Trimming starts only once the cache holds more than cacheLimit (24) bitmaps.
    if (this.bitmapCache.size() > this.cacheLimit)
      trimCache(paramInt);
    return localScaledImageView;
  }

  // Drops cached bitmaps that lie outside keepRange around the given position.
  private void trimCache(int paramInt)
  {
    // With position 30 and keepRange 12, the lower bound is 18, so positions 0..17 are evicted.
    // Both bounds are clamped to the list.
    int i = paramInt - this.keepRange;
    if (i < 0)
      i = 0;
    int j = paramInt + this.keepRange;
    if (j > -1 + this.count)
      j = -1 + this.count;
    for (int k = 0; k < i; k++)
    {
      if (((Bitmap)this.bitmapCache.get(Integer.valueOf(k))) != null)
      {
        this.bitmapCache.remove(Integer.valueOf(k));
        // Clearing the flag lets an evicted position be decoded again when it comes back into
        // view.
        this.loadingFlags.set(k, Boolean.FALSE);
      }
    }
    for (int l = j; l < -1 + this.count; l++)
      if (((Bitmap)this.bitmapCache.get(Integer.valueOf(l))) != null)
      {
        this.bitmapCache.remove(Integer.valueOf(l));
        this.loadingFlags.set(l, Boolean.FALSE);
      }
  }

  public final void refresh()
  {
    notifyDataSetChanged();
  }

  public final int getCount()
  {
    return this.photos.size();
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
