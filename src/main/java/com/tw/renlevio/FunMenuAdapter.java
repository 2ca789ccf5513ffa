/*
 * Builds the function menu. Row 0 is a user row with avatar and name, and every other row is a
 * button with a label and a top icon. setUser stores the name and avatar address, then either
 * redraws at once or starts a UserAvatarLoadTask thread. That thread downloads the avatar and
 * posts a redraw to the UI thread. labels sets the row count, and icons needs an entry at every
 * label position.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FunMenuAdapter extends BaseAdapter {
	private Context context;
	private int layoutId;
	private String[] labels;
	/**
	 * Indexed by row position alongside labels; entry 0 is never read, because row 0 takes the
	 * user branch.
	 */
	private Integer[] icons = {
			-1,// position 0 is the user row, no icon
			R.drawable.f_album,
			R.drawable.f_friends,
			R.drawable.f_friends,
			R.drawable.f_upload,
			R.drawable.f_login,
			R.drawable.f_logout
		};
	final ActivityFb activity;

	/**
	 * Written by setUser and by the avatar thread, and read by getView on the UI thread.
	 */
	String userName = "";
	String avatarUrl;
	Bitmap avatar;
	
	public FunMenuAdapter(ActivityFb activity, Context context, String[] labels) {
		this.activity = activity;
		this.context = context;
		this.labels = labels;
		layoutId = R.layout.item_fun;
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		FunViewHolder holder;
		if (convertView == null) {
			holder = new FunViewHolder(this);
			convertView = View.inflate(context, layoutId, null);
			holder.button = (Button) convertView.findViewById(R.id.btnFun);
			holder.userLayout = (RelativeLayout) convertView.findViewById(R.id.lnMyInfoArea);
			holder.avatar = (ImageView) convertView.findViewById(R.id.ivUser);
			holder.userName = (TextView) convertView.findViewById(R.id.tvUser);
			convertView.setTag(holder);
		} else {
			holder = (FunViewHolder) convertView.getTag();
		}
		// A recycled view may have shown either kind of row, so each branch sets the visibility of
		// both.
		if(position == 0) {
			holder.button.setVisibility(View.GONE);
			holder.userLayout.setVisibility(View.VISIBLE);
			holder.userName.setText(userName);
			// The default user image stays until an avatar bitmap has been set.
			if(avatar !=null)
				holder.avatar.setImageBitmap(avatar);
			else
				holder.avatar.setImageResource(R.drawable.wuser);
		} else {
			holder.button.setVisibility(View.VISIBLE);
			holder.userLayout.setVisibility(View.GONE);
			holder.button.setText(labels[position]);
			Drawable drawable = activity.getResources().getDrawable(icons[position].intValue());
			holder.button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		}
		return convertView;
	}

	/**
	 * With a null user, both fields are cleared and the list redraws at once. Otherwise the old
	 * avatar is dropped and a new thread fetches the one at user.url before redrawing.
	 */
	public void setUser(FbInfo user) {
		if (user != null) {
			userName = user.title;
			avatarUrl = user.url;
		} else {
			userName = "";
			avatarUrl = "";
		}
		avatar = null;
		if(user == null || avatar != null)
			notifyDataSetChanged();
		else if(avatar == null) {
			new Thread(new UserAvatarLoadTask(this)).start();
		}
	}
	
	@Override
	public int getCount() {
		// One row per label, including the user row at index 0.
		return labels.length;
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	

}
