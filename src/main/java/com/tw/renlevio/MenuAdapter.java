/*
 * List adapter for the activity's function menu. Row 0 shows a user's name and avatar, and every
 * other row shows a button with a label from the given array and an icon from a fixed table.
 * setUserInfo stores the name and avatar URL and clears the cached bitmap. It then either redraws
 * at once or starts UserAvatarLoader, which downloads the avatar into this adapter and posts
 * AdapterNotifier to redraw on the UI thread.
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

final class MenuAdapter
        extends BaseAdapter {
    final ActivityPic activity;

    private Context context;
    /**
     * There is one row per label: getCount returns the array length, and labels[i] becomes the
     * button text.
     */
    private String[] labels;
    private int layoutId;
    /**
     * Indexed by row like labels, so labels may hold at most five entries for getView to find an
     * icon. Index 0 is never read, because row 0 shows user info.
     */
    private Integer[] icons;

    /**
     * Written by UserAvatarLoader on its worker thread and read by getView. Null makes row 0 show
     * the wuser image.
     */
    Bitmap avatar;
    String userName;
    String avatarUrl;

    public MenuAdapter(ActivityPic activitypic, Context context1, String[] labelss) {

        // The first row shows the user info instead of an icon button.
        icons = new Integer[]{-1, R.drawable.f_album, R.drawable.f_upload, R.drawable.f_login, R.drawable.f_logout};
        activity = activitypic;
        context = context1;
        labels = labelss;
        layoutId = R.layout.item_fun;
    }

    public final int getCount() {
        return labels.length;
    }

    /**
     * Items carry no data, so the position serves as both item and id.
     */
    public final Object getItem(int i) {
        return i;
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {

        FunItemHolder holder;
        // A new row is inflated and its views looked up once, while a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            holder = new FunItemHolder(this);
            view = View.inflate(context, layoutId, null);

            holder.funButton = (Button) view.findViewById(R.id.btnFun);
            holder.infoArea = (RelativeLayout) view
                    .findViewById(R.id.lnMyInfoArea);
            holder.userImage = (ImageView) view.findViewById(R.id.ivUser);
            holder.userLabel = (TextView) view.findViewById(R.id.tvUser);

            view.setTag(holder);
        } else {
            holder = (FunItemHolder) view.getTag();
        }
        // Both branches set both visibilities, because a recycled view may last have shown the
        // other kind of row.
        if (i == 0) {
            holder.funButton.setVisibility(View.GONE);
            holder.infoArea.setVisibility(View.VISIBLE);
            holder.userLabel.setText(userName);

            if (avatar != null) {
                holder.userImage.setImageBitmap(avatar);
            } else
                holder.userImage.setImageResource(R.drawable.wuser);
        } else {
            holder.funButton.setVisibility(View.VISIBLE);
            holder.infoArea.setVisibility(View.GONE);


            holder.funButton.setText(labels[i]);


            // The icon is passed as the top drawable, so it sits above the label.
            holder.funButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(icons[i]), null, null);
        }
        return view;
    }

    public final void setUserInfo(PhotoInfo photoinfo) {
        if (photoinfo != null) {
            userName = photoinfo.name;
            avatarUrl = photoinfo.url;
        } else {
            userName = "";
            avatarUrl = "";
        }

        // Dropping the old bitmap makes row 0 show the default image until the new download
        // finishes.
        avatar = null;

        // Load the avatar in the background; the list is refreshed once it arrives.
        if (photoinfo != null && avatar == null) {
            if (avatar == null) {
                (new Thread(new UserAvatarLoader(this))).start();
            }
        } else {
            // With no user there is nothing to load, so the list is redrawn at once with an empty
            // name and the default image.
            notifyDataSetChanged();
        }
    }
}
