/*
 * Backs ActivityPic's album list. getView fills each row's text views from a TypePicAlbum and
 * shows its cover from bitmapCache, keyed by album id, or a placeholder while a ThumbnailLoader2
 * task is submitted to an eight-thread pool; handler is wired to ThumbnailHandlerCallback3. When
 * the cache grows past trimThreshold, trimCache drops covers far from the row being drawn.
 * sortAlbums reorders the list with one of four comparators chosen by sortMode and then redraws.
 * After stopLoading shuts the pool, no further loads are submitted.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ListAlbumAdapter3 extends BaseAdapter
{
  // used for remember the first and last visible item of listview
  int firstVisible = 0;
  int lastVisible = 0;

  /**
   * Rows kept on each side of the drawn position when trimming, set to 25.
   */
  private int preloadRange;
  /**
   * Cache size above which getView trims, set to 50.
   */
  private int trimThreshold;
  /**
   * Wrapped with Collections.synchronizedMap, so single get, put and remove calls are
   * synchronized. It is keyed by album id, so a cover stays with its album across sorts.
   */
  Map bitmapCache;
  // use executor service to handle thread pool, set the limited thread pool to 8
  private ExecutorService loaderPool;
  Handler handler;

  // mode for comparing albums
  int sortMode;
  // All the albums are stored here
  ArrayList albums;
  // sort for newest
  private final Comparator newestFirstComparator = new ListDateDescComparator(this);
  // sort for oldest
  private final Comparator oldestFirstComparator = new AlbumDateComparator(this);
  // sort for name ascend
  private final Comparator nameAscComparator = new AlbumNameComparator(this);
  // the Comparator for name descend
  private final Comparator nameDescComparator = new AlbumNameReverseComparator(this);
  // default cover image when it's still loading
  private Bitmap placeholderBitmap;
  private Context context;
  private ListView listView;

  /**
   * Size of the list passed in, one more than albums holds, since the constructor leaves out the
   * last entry; trimCache bounds use it.
   */
  private int albumCount;
  // flag whether an image is being loaded
  Boolean[] loadingFlags;
  // item layout ID
  private int itemLayoutId;

  /**
   * Resource strings plus a colon, built once and prefixed to each row's values.
   */
  private String picNumsLabel, privacyLabel, descriptionLabel, modifyLabel;
  final ActivityPic activity;

  public ListAlbumAdapter3(ActivityPic activityPic, Context context1,
      ArrayList albumList, ListView listView1)
  {
    super();
    preloadRange = 25;
    trimThreshold = 50;
    loaderPool = Executors.newFixedThreadPool(8);
    sortMode = 0;

    handler = new Handler(new ThumbnailHandlerCallback3(this));
    activity = activityPic;
    privacyLabel = (activity.getString(R.string.privacy) + ":");
    picNumsLabel = (activity.getString(R.string.pic_nums) + ":");
    descriptionLabel = (activity.getString(R.string.des) + ":");
    modifyLabel = (activity.getString(R.string.modify) + ":");
    context = context1;
    listView = listView1;
    albums = new ArrayList();

    // Copies every entry but the last, so the passed list's final item never becomes a row; a
    // one-item list yields no rows.
    for (int i = 0; i < albumList.size() - 1; i++)
    {
      albums.add(albumList.get(i));
    }
    itemLayoutId = R.layout.item_myalbum_listview;
    bitmapCache = Collections.synchronizedMap(new HashMap());
    placeholderBitmap = BitmapFactory.decodeResource(
        context.getResources(), R.drawable.noimage_pic);

    albumCount = albumList.size();
    // Sized by albumCount and all set false, so each row starts eligible for a load.
    loadingFlags = new Boolean[albumCount];

    for (int j = 0; j < albumCount; j++)
      loadingFlags[j] = false;
  }

  // terminate loading thread
  public final void stopLoading()
  {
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
    AlbumItemHolder albumItemHolder = null;
    if (convertView == null)
    {
      albumItemHolder = new AlbumItemHolder(this);
      convertView = View.inflate(context, itemLayoutId, null);
      albumItemHolder.thumbnail = ((ImageView)convertView
          .findViewById(R.id.ivCover));
      albumItemHolder.titleView = ((TextView)convertView
          .findViewById(R.id.tvFolderName));
      albumItemHolder.dateView = ((TextView)convertView
          .findViewById(R.id.tvPicNums));
      albumItemHolder.countView = ((TextView)convertView
          .findViewById(R.id.tvLastModTime));
      albumItemHolder.infoView = ((TextView)convertView
          .findViewById(R.id.tvPath));
      albumItemHolder.footerView = ((TextView)convertView
          .findViewById(R.id.tvExtra));
      albumItemHolder.footerView.setVisibility(View.VISIBLE);
      convertView.setTag(albumItemHolder);
    }
    else
    {
      albumItemHolder = (AlbumItemHolder)convertView
          .getTag();
    }

    TypePicAlbum typePicAlbum1 = (TypePicAlbum)albums.get(position);
    albumItemHolder.titleView.setText(typePicAlbum1.title);
    // Each text line is a label followed by the album's value, such as the privacy label, a colon,
    // then privacy.
    albumItemHolder.dateView.setText(new StringBuilder(privacyLabel)
        .append(typePicAlbum1.privacy).toString());
    albumItemHolder.countView.setText(new StringBuilder(picNumsLabel)
        .append(typePicAlbum1.picCount).toString());
    albumItemHolder.infoView.setText(new StringBuilder(descriptionLabel)
        .append(typePicAlbum1.description).toString());
    albumItemHolder.footerView
        .setText(new StringBuilder(modifyLabel)
            .append(
                AppUtils.convertDateFormat(typePicAlbum1.updatedTime, 1)).toString());

    Bitmap bitmap = (Bitmap)bitmapCache
        .get(typePicAlbum1.id);

    if (bitmap != null)
    {
      albumItemHolder.thumbnail.setImageBitmap(bitmap);
    }
    else
    {
      albumItemHolder.thumbnail.setImageBitmap(placeholderBitmap);
      // A row whose flag is true gets no second load.
      if (loadingFlags[position] == false)
      {
        String coverUrl = typePicAlbum1.coverUrl;

        // if the url is valid, go start loading thread
        if ((coverUrl != null) && (!("".equals(coverUrl))))
        {
          // Submitting to a shut-down executor throws RejectedExecutionException, so after
          // stopLoading rows just keep the placeholder.
          if (!loaderPool.isShutdown())
          {
            loaderPool.submit(new ThumbnailLoader2(this, position));
          }
        }
      }
    }

    // The visible window is stored on the adapter so code outside getView can read it.
    firstVisible = listView.getFirstVisiblePosition();
    lastVisible = listView.getLastVisiblePosition();

    // Trimming happens only while rows are drawn, once more than 50 covers are cached.
    if (bitmapCache.size() > trimThreshold)
    {
      trimCache(position);
    }

    return convertView;
  }

  // sort albums
  public final void sortAlbums()
  {
    // Modes above 3 wrap to 0; a negative mode matches no case and only redraws.
    if (sortMode > 3)
    {
      sortMode = 0;
    }

    switch (sortMode)
    {
    case 0:
      // Collections.sort throws IllegalArgumentException when it detects a comparator breaking its
      // contract; catching it still lets the list redraw.
      try
      {
        Collections.sort(albums, this.newestFirstComparator);
      }
      catch (IllegalArgumentException e1)
      {
        if (AppUtils.DEBUG)
        {
          Log.d("TAG_SocialAlbum", "IllegalArgumentException="
              + e1.toString());
        }
      }

      break;
    case 1:
      try
      {
        Collections.sort(albums, this.oldestFirstComparator);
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
        Collections.sort(albums, this.nameAscComparator);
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
        Collections.sort(albums, this.nameDescComparator);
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

    notifyDataSetChanged();
  }

  // drop cached bitmaps that lie more than the preload range away from the position
  private void trimCache(int position)
  {
    // Example: position 30, preloadRange 25 and albumCount 100 give j 5 and k 55, so covers at 0
    // to 4 and at 55 to 98 are dropped. At position 10 j stays 0 and nothing below is dropped. At
    // position 90 k is clamped to 99 and the upper loop is skipped.
    int i = position - this.preloadRange;
    int j = 0;
    if (i >= 0)
      j = position - this.preloadRange;
    int k = this.preloadRange + position;
    if (k > -1 + this.albumCount)
      k = -1 + this.albumCount;
    for (int m = 0; m < j; m++)
      if (this.bitmapCache
          .get(((TypePicAlbum)this.albums.get(m)).id) != null)
      {
        this.bitmapCache.remove(((TypePicAlbum)this.albums.get(m)).id);
        this.loadingFlags[m] = false;
      }
    for (int n = k; n < -1 + this.albumCount; n++)
      if (this.bitmapCache
          .get(((TypePicAlbum)this.albums.get(n)).id) != null)
        this.bitmapCache.remove(((TypePicAlbum)this.albums.get(n)).id);
  }
}
