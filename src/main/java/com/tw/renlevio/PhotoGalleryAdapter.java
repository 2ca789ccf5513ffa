/*
 * Supplies gallery views for local photos, each a ScaledImageView showing a cached bitmap or a
 * placeholder. For an uncached, idle position, getView queues a GalleryLoadTask on the activity's
 * pool and starts a GalleryPreloadTask thread for the photos around it. Only the single-position
 * load posts to the handler, whose callback refreshes near the visible range. Once the cache
 * exceeds cacheLimit, trimCache evicts entries away from the bound position and clears their flags
 * so they can be decoded again.
 */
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

public final class PhotoGalleryAdapter extends BaseAdapter
{
  final ActivityUpload activity;
  private Gallery gallery;
  int count;
  ArrayList photos;
  private Context context;
  public int itemHeight = 220;
  ArrayList loadingFlags;
  /**
   * Photos preloaded on each side of every bound position.
   */
  int preloadCount = 8;
  private int keepRange = 12;
  private int cacheLimit = 24;
  Map bitmapCache;
  Handler handler;
  int firstVisible = 0;
  int lastVisible = 0;
  private Bitmap placeholder;
  
  public PhotoGalleryAdapter(ActivityUpload activity, Context context, ArrayList photos, Gallery gallery)
  {
    this.activity = activity;
    this.bitmapCache = Collections.synchronizedMap(new HashMap());
    this.handler = new Handler(new GalleryHandlerCallback(this));
    this.context = context;
    this.gallery = gallery;
    this.photos = photos;
    this.placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.trans);
    this.count = this.photos.size();
    this.loadingFlags = new ArrayList();
    for (int i = 0; i < this.count; i++)
      this.loadingFlags.add(Boolean.valueOf(false));
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Recorded first so the handler callback compares finished loads with the current range.
    this.firstVisible = this.gallery.getFirstVisiblePosition();
    this.lastVisible = this.gallery.getLastVisiblePosition();
    // The cast holds for views this adapter created.
    ScaledImageView imageView = (ScaledImageView)convertView;
    if (imageView == null)
      imageView = new ScaledImageView(this, this.context);
    Bitmap bitmap = (Bitmap)this.bitmapCache.get(Integer.valueOf(position));
    if (bitmap != null)
      imageView.setImageBitmap(bitmap);
    else
    {
      // The placeholder also goes through ScaledImageView's scaling.
      imageView.setImageBitmap(this.placeholder);
      if ((!((Boolean)this.loadingFlags.get(position)).booleanValue()) && (!this.activity.threadPool.isShutdown()))
        this.activity.threadPool.submit(new GalleryLoadTask(this, position));
    }
    // A new thread per bind, separate from the pool.
    new Thread(new GalleryPreloadTask(this, position)).start();
    if (this.bitmapCache.size() > this.cacheLimit)
      trimCache(position);
    return imageView;
  }

  // Drops cached bitmaps that lie outside keepRange around the given position.
  private void trimCache(int position)
  {
    // With position 30 and keepRange 12, entries 0..17 go in the first pass.
    int i = position - this.keepRange;
    if (i < 0)
      i = 0;
    int j = position + this.keepRange;
    if (j > -1 + this.count)
      j = -1 + this.count;
    for (int k = 0; k < i; k++)
    {
      if (((Bitmap)this.bitmapCache.get(Integer.valueOf(k))) != null)
      {
        this.bitmapCache.remove(Integer.valueOf(k));
        this.loadingFlags.set(k, Boolean.FALSE);
      }
    }
    // This pass starts at j itself and stops before the last index: with 100 photos and j 42 it
    // covers 42..98.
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

  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }
}
