/*
 * Caches one album row's cover and five text views, found once at inflation and reused when the
 * row is recycled.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumListHolder
{
	final AlbumListAdapter2 adapter;
    ImageView cover;
    TextView extra;
    TextView folderName;
    TextView modTime;
    TextView path;
    TextView picNums;

    AlbumListHolder(AlbumListAdapter2 albumlistadapter)
    {
        super();
        adapter = albumlistadapter;
    }
}
