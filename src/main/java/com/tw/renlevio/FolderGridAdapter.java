/*
 * Feeds folder cells to the activity's grid, drawing each cover from the activity's shared
 * coverCache or a placeholder until the cover arrives. startLoading runs GridThumbLoader on a new
 * thread to fill that cache, and GridImageHandler refreshes the grid from the messages it posts
 * back. getView records the grid's visible range so the handler can skip refreshes for covers far
 * off screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class FolderGridAdapter extends BaseAdapter {

	final ActivitySocialAlbum activity;

	private Context context;
	private int itemLayout;
	ArrayList folders;

	Bitmap placeholder;
	/**
	 * Visible range as of the last getView; these defaults apply until the grid draws its first
	 * cell.
	 */
	int firstVisible = 0;
	int lastVisible = 15;
	int thumbSize = 9792;
	/**
	 * The loader sets this while it runs, and clearing it stops the loader before its next folder.
	 */
	public Boolean loading = false;
	/**
	 * Folder count taken at construction; the loader visits only this many positions.
	 */
	int count;
	/**
	 * The Handler binds to the looper of the thread that constructs the adapter, and handleMessage
	 * runs on that thread.
	 */
	Handler handler = new Handler(new GridImageHandler(this));

	public FolderGridAdapter(ActivitySocialAlbum activity, Context context,
			ArrayList folders) {
		this.activity = activity;
		this.context = context;
		this.folders = folders;
		itemLayout = R.layout.item_myalbum_gridview;
		placeholder = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.noimage);
		count = folders.size();

		// Replaces the field default with a density-scaled pixel size from the activity.
		thumbSize = activity.dpToPx(9792F);
	}

	public final void startLoading() {
		new Thread(new GridThumbLoader(this)).start();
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
		GridViewHolder5 holder;
		if (convertView == null) {
			holder = new GridViewHolder5(this);
			convertView = View.inflate(context, itemLayout, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.title = (TextView) convertView
					.findViewById(R.id.tvAlbumTitle);
			holder.root = (RelativeLayout) convertView
					.findViewById(R.id.insideRoot);
			holder.checkedOn = (ImageView) convertView
					.findViewById(R.id.ivCheckedOn);
			holder.checkedOff = (ImageView) convertView
					.findViewById(R.id.ivCheckedOff);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder5) convertView.getTag();
		}

		TypeLocalFolder folder = (TypeLocalFolder) folders.get(position);

		// Outside edit mode the border marks public versus hidden folders. In multi-select it
		// shows the checked state, and in single-select edit mode one highlight border is used
		// with both check icons hidden.
		if (!activity.editMode) {
			if (folder.isPublic) {
				holder.root.setBackgroundResource(R.drawable.border2_image);
			} else {
				holder.root.setBackgroundResource(R.drawable.border2_hide_image);
			}
			holder.checkedOn.setVisibility(View.INVISIBLE);
			holder.checkedOff.setVisibility(View.INVISIBLE);
		} else {
			if (activity.multiSelect) {
				Boolean b = (Boolean) activity.checkedStates.get(position);
				if (b) {
					holder.root.setBackgroundResource(R.drawable.border2_press);
					holder.checkedOn.setVisibility(View.VISIBLE);
					holder.checkedOff.setVisibility(View.INVISIBLE);
				} else {
					holder.root.setBackgroundResource(R.drawable.border2);
					holder.checkedOn.setVisibility(View.INVISIBLE);
					holder.checkedOff.setVisibility(View.VISIBLE);
				}
			} else {
				holder.root
						.setBackgroundResource(R.drawable.border2_image_chose);
				holder.checkedOn.setVisibility(View.INVISIBLE);
				holder.checkedOff.setVisibility(View.INVISIBLE);
			}
		}

		if (activity.showTitles) {
			// Example: a folder named Trip with 12 photos shows "(12) Trip".
			holder.title.setText("(" + folder.photoNums + ") " + folder.name);
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.INVISIBLE);
		}

		Bitmap bitmap = (Bitmap) activity.coverCache.get(folder.id);
		if (bitmap != null) {
			holder.cover.setImageBitmap(bitmap);
		} else {
			holder.cover.setImageBitmap(placeholder);
		}

		firstVisible = activity.gridView.getFirstVisiblePosition();
		lastVisible = activity.gridView.getLastVisiblePosition();

		return convertView;
	}
}
