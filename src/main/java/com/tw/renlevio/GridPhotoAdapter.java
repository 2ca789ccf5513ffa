/*
 * Binds local photos to grid cells that show a thumbnail and, in select mode, a check mark and
 * border for each photo's selection. getView only reads the position-keyed cache. Thumbnails are
 * decoded by GridRangeLoadTask, which loadRange queues when the scroll listener sees the grid go
 * idle, and by GridPrefetchTask, which startPrefetch starts for the leading photos. Each task
 * flags a position while decoding and posts successes to the handler, whose callback refreshes
 * near the visible range and clears the flag. getView also evicts far-off bitmaps once the cache
 * exceeds cacheLimit, and removeSelected deletes photos then rebuilds all per-position state
 * through resetPositions.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

  final class GridPhotoAdapter extends BaseAdapter
  {
    public GridPhotoAdapter(ActivityUpload activity, Context context, ArrayList photos, GridView grid)
    {
      this.activity = activity;
      this.bitmapCache = Collections.synchronizedMap(new HashMap());
      this.scrollListener = new GridScrollListener2(this);
      // Bound to the constructing thread's looper; background tasks post finished positions here
      // so refreshes run on that thread.
      this.handler = new Handler(new GridHandlerCallback2(this));
      this.context = context;
      this.grid = grid;
      // From here on, idle scroll states trigger loadRange around the visible cells.
      this.grid.setOnScrollListener(this.scrollListener);
      this.layoutId = R.layout.item_popitem_gridview;
      this.photos = photos;
      this.placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.noimage);
      this.selected = new ArrayList();
      this.loadingFlags = new ArrayList();
      // Must follow the assignment of photos, selected and loadingFlags, which it reads and
      // refills.
      resetPositions();
    }

    // selected and loadingFlags are parallel lists with one entry per photo. count follows the
    // photo list, and the selection loops run over it.
    private void resetPositions()
    {
      this.count = this.photos.size();
      this.bitmapCache.clear();
      this.selected.clear();
      this.loadingFlags.clear();
      for (int i = 0; i < this.count; i++)
      {
        this.selected.add(Boolean.valueOf(false));
        this.loadingFlags.add(Boolean.valueOf(false));
      }
    }

    /**
     * Queues one task over start..end inclusive; the task clamps both ends, so callers may pass
     * margins past the list. Does nothing after the pool shuts down.
     */
    public final void loadRange(int start, int end)
    {
      if (this.activity.threadPool.isShutdown())
        return;
      this.activity.threadPool.submit(new GridRangeLoadTask(this, start, end));
    }

    /**
     * Sets preloading before submitting so the scroll listener holds off range loads; clearing it
     * early stops the task at its next uncached photo.
     */
    public final void startPrefetch()
    {
      if (this.activity.threadPool.isShutdown())
        return;
      this.preloading = Boolean.valueOf(true);
      this.activity.threadPool.submit(new GridPrefetchTask(this));
    }

    /**
     * Returns true if any photo was removed; in every case selection, loading flags and cache are
     * reset afterwards.
     */
    public final Boolean removeSelected()
    {
      Boolean removed = Boolean.valueOf(false);
      int i = 0;
      for (int j = 0; j < this.count; j++)
        if (((Boolean)this.selected.get(j)).booleanValue())
        {
          removed = Boolean.valueOf(true);
          // Each earlier removal shifts later photos left by one. With 2 and 5 selected, this
          // removes index 2 and then index 4.
          this.photos.remove(j - i);
          i++;
        }
      // The remaining photos moved, so the per-position lists and cache start again for them.
      resetPositions();
      return removed;
    }

    /**
     * Returns a new list of the selected photos in grid order, empty when none is selected.
     */
    public final ArrayList getSelectedPhotos()
    {
      ArrayList selectedPhotos = new ArrayList();
      for (int i = 0; i < this.count; i++)
        if (((Boolean)this.selected.get(i)).booleanValue())
          selectedPhotos.add((TypeLocalPhoto)this.photos.get(i));
      return selectedPhotos;
    }

    /**
     * Writes the same value into every slot but does not redraw the grid itself.
     */
    static void setAllSelected(GridPhotoAdapter adapter, Boolean selected)
    {
      for (int i = 0; i < adapter.count; i++)
        adapter.selected.set(i, selected);
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
      GridViewHolder6 holder;
      if (convertView == null)
      {
        holder = new GridViewHolder6(this);
        convertView = View.inflate(this.context, this.layoutId, null);
        holder.root = ((RelativeLayout)convertView.findViewById(R.id.insideRoot));
        holder.cover = ((ImageView)convertView.findViewById(R.id.ivCover));
        holder.title = ((TextView)convertView.findViewById(R.id.tvAlbumTitle));
        holder.checkOff = ((ImageView)convertView.findViewById(R.id.ivCheckedOff));
        holder.checkOn = ((ImageView)convertView.findViewById(R.id.ivCheckedOn));
        convertView.setTag(holder);
      }
      else
      {
        holder = (GridViewHolder6)convertView.getTag();
      }
      // Select mode hides the title and shows one of the two check marks.
      if(selectMode){
          holder.title.setVisibility(View.INVISIBLE);

          if (((Boolean)selected.get(position)).booleanValue())
          {
              holder.checkOff.setVisibility(View.INVISIBLE);
              holder.checkOn.setVisibility(View.VISIBLE);
              holder.root.setBackgroundResource(R.drawable.border2_press);
          }
          else
        {
            holder.checkOff.setVisibility(View.VISIBLE);
            holder.checkOn.setVisibility(View.INVISIBLE);
            holder.root.setBackgroundResource(R.drawable.border2);
        }}else{
          // Outside select mode both marks stay hidden whatever selected holds for this position.
          holder.title.setText(((TypeLocalPhoto)this.photos.get(position)).title);
          holder.title.setVisibility(View.VISIBLE);
          holder.checkOff.setVisibility(View.INVISIBLE);
          holder.checkOn.setVisibility(View.INVISIBLE);
          holder.root.setBackgroundResource(R.drawable.border2_image);
        }
     
      // A miss only shows the placeholder; nothing is queued here, so the cell fills once a task
      // caches it and the handler refreshes.
      Bitmap bitmap = (Bitmap)this.bitmapCache.get(Integer.valueOf(position));
      if (bitmap != null)
      {
        holder.cover.setImageBitmap(bitmap);
      }
      else
      {
        holder.cover.setImageBitmap(this.placeholder);
      }
      
      // Recorded on each bind for the handler callback, the scroll listener's range and the
      // eviction below.
      this.firstVisible = this.grid.getFirstVisiblePosition();
      this.lastVisible = this.grid.getLastVisiblePosition();
      
      // The limit only grows: with 90 cells visible it becomes 12 + 1 + 89 = 102 and the radius
      // 51.
      if (this.lastVisible - this.firstVisible + 1 > this.cacheLimit)
      {
        this.cacheLimit = (12 + (1 + (this.lastVisible - this.firstVisible)));
        this.cacheRadius = (this.cacheLimit / 2);
      }
      // Below the limit nothing is evicted, so a list of at most cacheLimit photos keeps every
      // thumbnail.
      if (this.bitmapCache.size() <= this.cacheLimit)
        return convertView; 

        // Drop cached bitmaps that are far outside the visible range
        int i =Math.min(this.firstVisible, this.firstVisible - this.cacheRadius+
      		  (this.lastVisible - this.firstVisible));
        // The lower bound above reduces to min(firstVisible, lastVisible - cacheRadius): with
        // cells 100..120 visible and radius 40 it is 80, the upper bound below is 160, and
        // positions 80..160 stay cached.
        int j = i;
        if (j < 0)
          j = 0;
        int k = this.cacheRadius + this.lastVisible;
        if (k > -1 + this.count)
          k = -1 + this.count;
        for (int l = 0; l < j; l++)
        {
          if (((Bitmap)this.bitmapCache.get(Integer.valueOf(l))) != null)
          {
            this.bitmapCache.remove(Integer.valueOf(l));
            // Clearing the flag lets a later range or prefetch task decode this position again.
            this.loadingFlags.set(l, Boolean.valueOf(false));
          }
        }
        int i1 = k + 1;
        while (i1 < this.count)
        {
          if (((Bitmap)this.bitmapCache.get(Integer.valueOf(i1))) != null)
          {
            this.bitmapCache.remove(Integer.valueOf(i1));
            this.loadingFlags.set(i1, Boolean.valueOf(false));
          }
          i1++;
        }
      return convertView;
    }

    public final int getCount()
    {
      // Reads the live list, while count changes only in resetPositions.
      return this.photos.size();
    }

    public final Object getItem(int position)
    {
      // Returns the boxed position rather than the photo.
      return Integer.valueOf(position);
    }

    public final long getItemId(int position)
    {
      return position;
    }
  
    final ActivityUpload activity;
    private Context context;
    private GridView grid;
    ArrayList photos;
    ArrayList selected;
    ArrayList loadingFlags;
    int count;
    int firstVisible = 0;
    /**
     * Starts at 15 so, before any bind, the handler callback still refreshes for positions 0..16.
     */
    int lastVisible = 15;
    /**
     * True while a prefetch task runs; the scroll listener skips range loads meanwhile, and the
     * task stops early if it turns false.
     */
    public Boolean preloading = Boolean.valueOf(false);
    /**
     * Set by the scroll listener during a fling and cleared when scrolling goes idle.
     */
    public Boolean flinging = Boolean.valueOf(false);
    public Boolean selectMode = Boolean.valueOf(false);
    public Boolean selectAll = Boolean.valueOf(false);
    /**
     * How many leading photos GridPrefetchTask decodes.
     */
    int prefetchCount = 50;
    private int cacheRadius = 40;
    /**
     * Cache size that triggers eviction in getView, raised together with cacheRadius when more
     * cells are visible than it allows.
     */
    private int cacheLimit = 80;
    Map bitmapCache;
    AbsListView.OnScrollListener scrollListener;
    Handler handler;
    private int layoutId;
    private Bitmap placeholder;

  }
