/*
 * Feeds folder rows to the activity's list, showing the name, photo count, modified date and path
 * beside a cover taken from the activity's coverCache or a placeholder. startLoading runs
 * ListThumbLoader on a new thread to fill the cache and the folder details, and ListImageHandler
 * refreshes the list from its messages. getView records the list's visible range so the handler
 * refreshes only for nearby rows.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class FolderListAdapter3 extends BaseAdapter {

	final ActivitySocialAlbum activity;

	private Context context;
	private int itemLayout;
	ArrayList folders;
	Bitmap placeholder;
	private String picNumsLabel;
	private String lastModifyLabel;
	private String pathLabel;

	int firstVisible = 0;
	/**
	 * Visible range from the last getView; these defaults hold until the first row is drawn.
	 */
	int lastVisible = 10;
	int thumbSize = 9792;
	/**
	 * True while the loader runs, and clearing it stops the loader before its next folder.
	 */
	public Boolean loading = false;
	/**
	 * Snapshot of the folder count; the loader covers only these positions.
	 */
	int count;
	/**
	 * Bound to the looper of the constructing thread, so the handler's view refreshes run there.
	 */
	Handler handler = new Handler(new ListImageHandler(this));

	public FolderListAdapter3(ActivitySocialAlbum activity, Context context, ArrayList folders) {
		this.activity = activity;
		// Labels are built once with a trailing colon and space, so each row only appends its
		// value, e.g. picNumsLabel followed by 12.
		picNumsLabel = activity.getString(R.string.pic_nums) + ": ";
		lastModifyLabel = activity.getString(R.string.last_modify) + ": ";
		pathLabel = activity.getString(R.string.path) + ": ";

		this.context = context;
		this.folders = folders;
		itemLayout = R.layout.item_myalbum_listview;
		placeholder = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.noimage);
		count = folders.size();

		thumbSize = activity.dpToPx(9792F);
	}

	public final void startLoading() {
		new Thread(new ListThumbLoader(this)).start();
	}

	@Override
	public final int getCount() {
		return folders.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ListViewHolder3 holder;

		if (convertView == null) {
			holder = new ListViewHolder3(this);
			convertView = View.inflate(context, itemLayout, null);

			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.folderName = (TextView) convertView
					.findViewById(R.id.tvFolderName);
			holder.picNums = (TextView) convertView
					.findViewById(R.id.tvPicNums);
			holder.lastModTime = (TextView) convertView
					.findViewById(R.id.tvLastModTime);
			holder.path = (TextView) convertView.findViewById(R.id.tvPath);
			holder.checkStateIcon = (ImageView) convertView
					.findViewById(R.id.ivCheckStateIcon);
			holder.coverBorder = (LinearLayout) convertView
					.findViewById(R.id.lnCoverBorder);

			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder3) convertView.getTag();
		}

		TypeLocalFolder folder = (TypeLocalFolder) folders.get(position);

		// The cover border marks hidden folders outside edit mode and checked folders in
		// multi-select, and the check icon appears only in multi-select.
		if (!activity.editMode) {
			holder.checkStateIcon.setVisibility(View.GONE);
			if (folder.isPublic) {
				holder.coverBorder.setBackgroundResource(R.drawable.border_none);
			} else {
				holder.coverBorder.setBackgroundResource(R.drawable.border2_hide);
			}
		} else {
			if (activity.multiSelect) {
				holder.checkStateIcon.setVisibility(View.VISIBLE);
				Boolean b = (Boolean) activity.checkedStates.get(position);
				if (b) {
					holder.coverBorder
							.setBackgroundResource(R.drawable.border2_press);
					holder.checkStateIcon.setBackgroundResource(R.drawable.check);
				} else {
					holder.coverBorder.setBackgroundResource(R.drawable.border_none);
					holder.checkStateIcon.setBackgroundResource(R.drawable.check_un);
				}
			} else {
				holder.coverBorder.setBackgroundResource(R.drawable.border_none);
				holder.checkStateIcon.setVisibility(View.GONE);
			}
		}

		holder.folderName.setText(folder.name);
		holder.picNums.setText(picNumsLabel + folder.photoNums);

		// For folders whose first image path it had to look up, the loader fills in lastModTime
		// and path, and the next refresh of the row shows them.
		holder.lastModTime.setText(lastModifyLabel + folder.lastModTime);
		holder.path.setText(pathLabel + folder.path);

		Bitmap bitmap = (Bitmap) activity.coverCache.get(folder.id);
		if (bitmap != null) {
			holder.cover.setImageBitmap(bitmap);
		} else {
			holder.cover.setImageBitmap(placeholder);
		}

		firstVisible = activity.listView.getFirstVisiblePosition();
		lastVisible = activity.listView.getLastVisiblePosition();

		return convertView;
	}
}
