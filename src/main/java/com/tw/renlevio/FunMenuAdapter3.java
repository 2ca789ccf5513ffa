/*
 * Supplies a menu list in which row 0 shows the signed-in user's name and avatar, and every later
 * row shows a labelled button with the icon at the same index in funIcons. Rows are recycled
 * through FunViewHolder2 tags. setUser stores the user fields and either redraws at once or starts
 * UserAvatarLoader2. That loader downloads the avatar on a new thread and later triggers a redraw
 * on the UI thread.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FunMenuAdapter3 extends BaseAdapter {
	final ActivityWretch activity;
	private String[] funLabels;
	/**
	 * Indexed by position like funLabels; slot 0 holds -1 because row 0 never reads an icon.
	 */
	private Integer[] funIcons = { -1,
			R.drawable.f_album, R.drawable.f_friends,
			R.drawable.f_upload,
			R.drawable.f_login, R.drawable.f_logout, };

	private Context context;
	private int layoutId;

	String userName = "";
	String avatarUrl; // avatar url
	Bitmap avatar;

	public FunMenuAdapter3(ActivityWretch activity, Context context, String[] funLabel) {
		this.activity = activity;
		this.context = context;
		this.funLabels = funLabel;
		layoutId = R.layout.item_fun;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		FunViewHolder2 holder;
		if (convertView == null) {
			holder = new FunViewHolder2(this);
			convertView = View.inflate(context, layoutId, null);

			holder.button = (Button) convertView.findViewById(R.id.btnFun);
			holder.infoArea = (RelativeLayout) convertView.findViewById(R.id.lnMyInfoArea);
			holder.avatar = (ImageView) convertView.findViewById(R.id.ivUser);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvUser);

			convertView.setTag(holder);
		} else {
			holder = (FunViewHolder2) convertView.getTag();
		}

		// Both branches set the visibility of both views each time, since a recycled view may last
		// have shown the other kind of row.
		if (position == 0) { // myself : it's special
			holder.button.setVisibility(View.GONE);
			holder.infoArea.setVisibility(View.VISIBLE);
			holder.nameText.setText(userName);
			if (avatar != null) {
				holder.avatar.setImageBitmap(avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.wuser);
			}
		} else {
			holder.button.setVisibility(View.VISIBLE);
			holder.infoArea.setVisibility(View.GONE);
			holder.button.setText(funLabels[position]);
			holder.button.setCompoundDrawablesWithIntrinsicBounds(null,
					activity.getResources().getDrawable(funIcons[position]), null, null);
		}

		return convertView;
	}

	public final int getCount() {
		return funLabels.length;
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final void setUser(UserCover userCover) {

		if (userCover != null) {
			userName = userCover.userId;
			avatarUrl = userCover.mediumUrl;
		} else {
			userName = "";
			avatarUrl = "";
		}
		// Clearing avatar makes row 0 show the placeholder until the new download finishes. With a
		// null user no download starts, so notifyDataSetChanged runs right away instead.
		avatar = null;

		if (userCover != null && avatar == null) {
			if (avatar == null) {
				final Thread loadAvatarThread = new Thread(new UserAvatarLoader2(this));
				loadAvatarThread.start();
			}
		} else {
			notifyDataSetChanged();
		}
	}

}
