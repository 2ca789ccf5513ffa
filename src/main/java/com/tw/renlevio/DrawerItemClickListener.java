/*
 * Runs drawer entries by position. 1 and 2 open the album or friend popup when their lists are
 * loaded and otherwise request a token refresh, 3 starts ActivityUpload, 4 asks for a token
 * refresh, and 5 signs out; position 0 does nothing. isRequesting blocks a second refresh while
 * one is pending, and ActivityMessageHandler clears it when certain results arrive.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityWretch activity;

	DrawerItemClickListener(ActivityWretch activityVar) {
		this.activity = activityVar;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent intent;
		switch (position) {
		case 0:
			break;
		case 1:
			// More than one entry means there are real albums besides the placeholder. Otherwise a
			// refresh starts with first argument 2, compared with 3 for friends and 0 for entry 4.
			if (this.activity.albumList != null && this.activity.albumList.size() > 1) {
				ActivityWretch.showMyAlbumPopup(this.activity, -1);
			} else if (!this.activity.isRequesting) {
				this.activity.isRequesting = true;
				ActivityWretch.showProgressDialog(this.activity, this.activity.getString(R.string.please_wait));
				this.activity.wretchClient.startRefreshTokenTask(2, -1, -1);
			}
			break;
		case 2:
			if (this.activity.friendList != null && this.activity.friendList.size() > 0) {
				ActivityWretch.openFriendPopup(this.activity, -1);
			} else if (!this.activity.isRequesting) {
				this.activity.isRequesting = true;
				ActivityWretch.showProgressDialog(this.activity, this.activity.getString(R.string.please_wait));
				this.activity.wretchClient.startRefreshTokenTask(3, -1, -1);
			}
			break;
		case 3:
			intent = new Intent(this.activity, ActivityUpload.class);
			Bundle extras = new Bundle();
			extras.putInt("From", 2);
			extras.putString("BucketId", "");
			// Only real albums are copied: with 4 entries in albumList, indexes 0 to 2 are sent
			// and the placeholder is left out. When there are none, no album extra is added.
			if (this.activity.albumList != null && this.activity.albumList.size() > 1) {
				ArrayList<TypeWretchAlbum> albumList = new ArrayList<TypeWretchAlbum>();
				// the last entry is the "create album" placeholder
				int size = this.activity.albumList.size() - 1;

				for (int i = 0; i < size; ++i) {
					albumList.add(this.activity.albumList.get(i));
				}

				extras.putParcelableArrayList("com.tw.socialalbum.album", albumList);
			}

			intent.putExtras(extras);
			this.activity.startActivity(intent);
			break;
		case 4:
			if (!this.activity.isRequesting) {
				this.activity.isRequesting = true;
				ActivityWretch.showProgressDialog(this.activity, this.activity.getString(R.string.please_wait));
				this.activity.wretchClient.startRefreshTokenTask(0, -1, -1);
			}
			break;
		case 5:
			if (this.activity.wretchClient != null) {
				// Signing out clears the stored tokens, blanks the consumer's token, removes web
				// cookies and empties the cached lists, so the next drawer tap fetches everything
				// again.
				this.activity.wretchClient.clearTokens();
				this.activity.wretchClient.consumer.setTokenWithSecret("", "");
			}

			CookieSyncManager.createInstance(this.activity.getApplicationContext());
			CookieManager.getInstance().removeAllCookie();
			if (this.activity.albumList != null) {
				this.activity.albumList.clear();
			}

			if (this.activity.friendList != null) {
				this.activity.friendList.clear();
			}

			this.activity.funAdapter.setUser(null);
			Toast.makeText(this.activity, this.activity.getString(R.string.logouted), Toast.LENGTH_SHORT).show();
		default:
		}
	}
}
