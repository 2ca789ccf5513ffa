/*
 * Handles the album toolbar: back closes the popup, the list button toggles between grid and list
 * views, sort advances the visible adapter's sort mode, and refresh reloads albums with mode 0.
 */
package com.tw.renlevio;

import android.view.View;
import android.widget.ImageButton;

final class ToolbarClickListener2 implements View.OnClickListener {
    final ActivityPic activity;
    private final ImageButton button;

    ToolbarClickListener2(ActivityPic activity1, ImageButton imagebutton) {
        activity = activity1;
        button = imagebutton;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                activity.popupWindow.dismiss();
                break;
            case R.id.btnPopList:
                // The list adapter is built on first entry into list mode, and only once albums
                // are loaded.
                activity.listMode = !activity.listMode;
                if (activity.listMode) {
                    if (activity.listAdapter == null && activity.albums != null) {
                        View view1 = View.inflate(activity, R.layout.item_header_create, null);
                        // The create-album footer is added before setAdapter, so taps on it reach
                        // AlbumListClickListener with id -1.
                        activity.albumList.addFooterView(view1);
                        activity.listAdapter = new ListAlbumAdapter3(activity, activity, activity.albums, activity.albumList);
                        activity.albumList.setAdapter(activity.listAdapter);
                    }
                    // The button shows the icon of the mode a tap would switch to.
                    button.setBackgroundResource(R.drawable.ic_menu_grid);
                    activity.albumGrid.setVisibility(View.GONE);
                    activity.albumList.setVisibility(View.VISIBLE);
                } else {
                    button.setBackgroundResource(R.drawable.ic_menu_list);
                    activity.albumGrid.setVisibility(View.VISIBLE);
                    activity.albumList.setVisibility(View.GONE);
                }
                break;
            case R.id.btnSort:
                if (!activity.listMode) {
                    // Each tap adds one to the visible adapter's sortMode and re-sorts. Neither
                    // adapter may be null here.
                    activity.gridAdapter.sortMode = activity.gridAdapter.sortMode + 1;
                    activity.sortAlbums(activity.gridAdapter.sortMode);
                } else {
                    activity.listAdapter.sortMode = activity.listAdapter.sortMode + 1;
                    activity.sortAlbums(activity.listAdapter.sortMode);
                }
                break;
            case R.id.btnRefresh:
                activity.showProgress("");
                // Mode 0 makes message 13 rebuild the list adapter as well if one exists.
                activity.loadAlbums(0);
                break;
        }
    }
}
