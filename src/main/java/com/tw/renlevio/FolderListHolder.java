/*
 * Caches one folder row's cover and three text views so recycled rows skip findViewById.
 */
package com.tw.renlevio;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderListHolder
{
	final FolderListAdapter2 adapter;
    ImageView cover;
    TextView modTime;
    TextView name;
    TextView picNums;

    FolderListHolder(FolderListAdapter2 folderlistadapter)
    {
        super();
        adapter = folderlistadapter;
    }
}
