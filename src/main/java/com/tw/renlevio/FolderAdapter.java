/*
 * Backs the local-folder list. Each row shows a TypeLocalFolder's name, photo count, last-modified
 * time and path with localized prefixes, plus a cover bitmap. loadThumbnails starts
 * ThumbnailLoaderRunnable on a new thread. That loader fills thumbnailCache, keyed by row
 * position, and sends one message per row to handler, which wraps ThumbnailHandlerCallback4.
 * getView reads only the cache, falls back to defaultBitmap, and records the visible range in
 * firstVisible and lastVisible.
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

final class FolderAdapter extends BaseAdapter {
    final ActivityUpload activity;
    /**
     * Both are refreshed from listView at the end of every getView call.
     */
    int firstVisible = 0;
    int lastVisible = 0;
    /**
     * The constructor replaces this with convertDpToPx of the same value.
     */
    int thumbSize = 10200;
    /**
     * The three label prefixes are built once from string resources, each with ": " appended.
     */
    private String picNumsPrefix;
    private String lastModPrefix;
    private String pathPrefix;
    Handler handler;
    private Context context;
    ArrayList folders;
    private int itemLayoutId;
    private ListView listView;
    /**
     * Keyed by boxed row position. The loader thread writes it and getView reads it on the UI
     * thread, hence the synchronizedMap wrapper.
     */
    Map thumbnailCache;
    Bitmap defaultBitmap;
    /**
     * Size of folders captured at construction. loadedFlags and the loader's loop use it, while
     * getCount reads folders.size() live.
     */
    int folderCount;
    /**
     * One flag per folder, all false at construction. The loader sets each one to true when it
     * reaches that row.
     */
    Boolean[] loadedFlags;

    public FolderAdapter(ActivityUpload activity, Context context, ArrayList arrayList, ListView listView) {
        this.activity = activity;
        this.picNumsPrefix = activity.getString(R.string.pic_nums) + ": ";
        this.lastModPrefix = activity.getString(R.string.last_modify) + ": ";
        this.pathPrefix = activity.getString(R.string.path) + ": ";
        this.handler = new Handler(new ThumbnailHandlerCallback4(this));
        this.context = context;
        this.folders = arrayList;
        this.itemLayoutId = R.layout.item_myalbum_listview;
        this.listView = listView;
        this.thumbnailCache = Collections.synchronizedMap(new HashMap());
        this.defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.noimage);
        this.folderCount = arrayList.size();
        this.loadedFlags = new Boolean[this.folderCount];
        for (int i = 0; i < this.folderCount; i++) {
            this.loadedFlags[i] = Boolean.valueOf(false);
        }
        this.thumbSize = ActivityUpload.convertDpToPx(activity, 10200.0f);
    }

    public final void loadThumbnails() {
        new Thread(new ThumbnailLoaderRunnable(this)).start();
    }

    /**
     * Returns the boxed position rather than the folder; getView looks folders up in the list
     * itself.
     */
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final int getCount() {
        return this.folders.size();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder2 viewHolder;
        // A new row inflates item_myalbum_listview and stores its five child views in the tag. A
        // recycled row reuses them, so every view is set below to overwrite the previous row's
        // values.
        if (convertView == null) {
            viewHolder = new FolderViewHolder2(this);
            convertView = View.inflate(this.context, this.itemLayoutId, null);
            viewHolder.coverView = (ImageView) convertView.findViewById(R.id.ivCover);
            viewHolder.folderNameView = (TextView) convertView.findViewById(R.id.tvFolderName);
            viewHolder.picNumsView = (TextView) convertView.findViewById(R.id.tvPicNums);
            viewHolder.lastModView = (TextView) convertView.findViewById(R.id.tvLastModTime);
            viewHolder.pathView = (TextView) convertView.findViewById(R.id.tvPath);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FolderViewHolder2) convertView.getTag();
        }
        TypeLocalFolder typeLocalFolder = (TypeLocalFolder) this.folders.get(position);
        viewHolder.folderNameView.setText(typeLocalFolder.name);
        viewHolder.picNumsView.setText(this.picNumsPrefix + typeLocalFolder.photoNums);
        viewHolder.lastModView.setText(this.lastModPrefix + typeLocalFolder.lastModTime);
        viewHolder.pathView.setText(this.pathPrefix + typeLocalFolder.path);
        // The cache is keyed by index, so a cover belongs to a row position rather than to a
        // folder object.
        Bitmap bitmap = (Bitmap) this.thumbnailCache.get(Integer.valueOf(position));
        if (bitmap != null) {
            viewHolder.coverView.setImageBitmap(bitmap);
        } else {
            viewHolder.coverView.setImageBitmap(this.defaultBitmap);
        }
        this.firstVisible = this.listView.getFirstVisiblePosition();
        this.lastVisible = this.listView.getLastVisiblePosition();
        return convertView;
    }
}
