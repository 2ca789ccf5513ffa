/*
 * Reacts to the messages that background tasks send through the activity's handler, branching on
 * msg.what. Depending on the code it dismisses the shared progressDialog, resets flags such as
 * isRequesting or isLoadingFriendAlbums, rebuilds adapters for the album and friend views, and
 * shows toasts or popups. FriendListLoadTask (13), FriendsFetchTask (15) and AlbumLoadTask3 (17)
 * store their lists in activity fields before sending, so those branches read the fields rather
 * than the message. For several codes, arg1 carries the follow-up action that started the request
 * and arg2 a value passed on to that action. Every branch returns false.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ActivityMessageHandler implements Handler.Callback {
	/**
	 * Activity whose fields this callback reads and changes; all UI work goes through it.
	 */
	final ActivityWretch activity;

	ActivityMessageHandler(ActivityWretch activityVar) {
		this.activity = activityVar;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 6:
			boolean result;
			// A missing obj counts as failure, and failure sends the else branch into
			// startAuthUrlTask.
			if (msg.obj != null) {
				result = ((Boolean) msg.obj).booleanValue();
			} else {
				result = false;
			}
			if (result) {
				this.activity.isRequesting = false;
				if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
					this.activity.progressDialog.dismiss();
				}
				// arg1 picks the follow-up: 0 shows a toast, 1 opens the create-album dialog, 2
				// and 3 open the album or friend popup with arg2, and 4 reloads the cover behind a
				// progress dialog. For example, arg1 2 with arg2 3 calls
				// showMyAlbumPopup(activity, 3).
				if (msg.arg1 == 0) {
					Toast.makeText(this.activity, this.activity.getString(R.string.logined), Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == 1) {
					ActivityWretch.showCreateAlbumDialog(this.activity);
				} else if (msg.arg1 == 2) {
					ActivityWretch.showMyAlbumPopup(this.activity, msg.arg2);
				} else if (msg.arg1 == 3) {
					ActivityWretch.openFriendPopup(this.activity, msg.arg2);
				} else if (msg.arg1 == 4) {
					ActivityWretch.showProgressDialog(this.activity, "");
					this.activity.wretchClient.startCoverLoadTask();
				}
			} else {
				// The same arg1 action code is kept for the next request.
				this.activity.wretchClient.startAuthUrlTask(msg.arg1);
			}
			return false;
		case 7:
			String result1;
			this.activity.isRequesting = false;
			if (this.activity.progressDialog != null) {
				if (this.activity.progressDialog.isShowing()) {
					this.activity.progressDialog.dismiss();
				}
			}
			if (msg.obj != null) {
				result1 = (String) msg.obj;
			} else {
				result1 = "";
			}
			// An absent or empty URL is treated as a failed login. Otherwise ActivityAuth is
			// started for result with request code 2, carrying the URL and the original action
			// code as FromDetail.
			if (result1 != null && result1.length() > 0) {
				Intent intent = new Intent(this.activity, ActivityAuth.class);
				Bundle bundle = new Bundle();
				bundle.putString("AuthUrl", result1);
				bundle.putInt("From", 2);
				bundle.putInt("FromDetail", msg.arg1);
				intent.putExtras(bundle);
				this.activity.startActivityForResult(intent, 2);
			} else {
				Toast.makeText(this.activity, this.activity.getString(R.string.login_fail1), Toast.LENGTH_SHORT).show();
			}
			return false;
		case 9:
			boolean result2;
			if (msg.obj != null) {
				result2 = ((Boolean) msg.obj).booleanValue();
			} else {
				result2 = false;
			}
			if (result2) {
				// Unlike code 6, every success starts the cover load, and the progress dialog
				// appears only for action 4. This branch never dismisses the dialog.
				if (msg.arg1 == 4) {
					ActivityWretch.showProgressDialog(this.activity, "");
				}
				this.activity.wretchClient.startCoverLoadTask();
				if (msg.arg1 == 0) {
					Toast.makeText(this.activity, this.activity.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == 1) {
					ActivityWretch.showCreateAlbumDialog(this.activity);
				} else if (msg.arg1 == 2) {
					ActivityWretch.showMyAlbumPopup(this.activity, msg.arg2);
				} else if (msg.arg1 == 3) {
					ActivityWretch.openFriendPopup(this.activity, msg.arg2);
				} else if (msg.arg1 == 4) {
				}
			} else {
				Toast.makeText(this.activity, this.activity.getString(R.string.login_fail3), Toast.LENGTH_SHORT).show();
			}
			return false;
		case 10:
			boolean result3;
			if (msg.obj != null) {
				result3 = ((Boolean) msg.obj).booleanValue();
			} else {
				result3 = false;
			}
			if (result3) {
				Toast.makeText(this.activity, this.activity.getString(R.string.add_success), Toast.LENGTH_SHORT).show();
				// The album list is reloaded with mode 2 only when the grid adapter already
				// exists.
				if (this.activity.photoGridAdapter != null) {
					ActivityWretch.loadMyAlbums(this.activity, 2);
				}
			} else {
				Toast.makeText(this.activity, this.activity.getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
			}
			// The dialog is dismissed on both success and failure.
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			return false;
		case 13:
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			// albumList is null when FriendListLoadTask got no albums; in that case only action 1
			// reports it.
			if (this.activity.albumList != null) {
				if (this.activity.photoGridAdapter != null) {
					// The previous adapter is shut down before it is replaced.
					this.activity.photoGridAdapter.shutdown();
				}
				this.activity.photoGridAdapter = new WretchAlbumGridAdapter(this.activity, this.activity,
						this.activity.albumList, this.activity.albumGridView);
				this.activity.albumGridView.setAdapter(this.activity.photoGridAdapter);
				if (msg.arg1 == 1) {
					this.activity.albumPopup.showAsDropDown(this.activity.popupAnchor, 0, this.activity.popupOffsetY);
				} else if (msg.arg1 == 2 || msg.arg1 == 0) {
					// The list-mode adapter is rebuilt only if it already exists;
					// AlbumToolbarClickListener creates it lazily the first time list mode is
					// chosen.
					if (this.activity.albumGridAdapter != null) {
						this.activity.albumGridAdapter.shutdown();
						this.activity.albumGridAdapter = new AlbumListAdapter5(this.activity, this.activity,
								this.activity.albumList, this.activity.albumListView);
						this.activity.albumListView.setAdapter(this.activity.albumGridAdapter);
					}
				}
				// A negative arg2 leaves the current sort order untouched.
				if (msg.arg2 >= 0) {
					this.activity.applySortOrder(msg.arg2);
				}
			} else if (msg.arg1 == 1) {
				Toast.makeText(this.activity, this.activity.getString(R.string.notfound_album), Toast.LENGTH_SHORT).show();
			}
			return false;
		case 15:
			if (this.activity.friendList != null) {
				if (this.activity.friendListAdapter != null) {
					this.activity.friendListAdapter.shutdown();
				}
				this.activity.friendListAdapter = new AlbumGridAdapter3(this.activity, this.activity,
						this.activity.friendList, this.activity.friendGridView);
				this.activity.friendGridView.setAdapter(this.activity.friendListAdapter);
				// Action 1 shows the popup, and arg2 1 also turns on search mode. Other actions
				// only rebuild an existing list-mode adapter.
				if (msg.arg1 != 1) {
					if (this.activity.friendGridAdapter != null) {
						this.activity.friendGridAdapter.shutdown();
						this.activity.friendGridAdapter = new AlbumInfoAdapter(this.activity, this.activity,
								this.activity.friendList, this.activity.friendListView,
								this.activity.friendList.size());
						this.activity.friendListView.setAdapter(this.activity.friendGridAdapter);
					}
				} else {
					this.activity.friendPopup.showAsDropDown(this.activity.popupAnchor, 0, this.activity.popupOffsetY);
					if (msg.arg2 == 1) {
						ActivityWretch.switchSearchMode(this.activity, true);
					}
				}
			} else {
				Toast.makeText(this.activity, this.activity.getString(R.string.notfound_friend), Toast.LENGTH_SHORT).show();
			}
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			return false;
		case 17:
			// The dialog opens only while the friend popup is still showing, so a result that
			// arrives after dismissal is dropped. obj is the album id that AlbumLoadTask3 sent.
			if (this.activity.friendAlbums != null && this.activity.friendAlbums.size() > 0) {
				if (this.activity.friendPopup.isShowing()) {
					ActivityWretch.showAlbumListDialog(this.activity, (String) msg.obj);
				}
			} else {
				Toast.makeText(this.activity, this.activity.getResources().getString(R.string.noalbum), Toast.LENGTH_SHORT).show();
			}
			// The flag is cleared whether or not albums were found.
			this.activity.isLoadingFriendAlbums = false;
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			return false;
		case 3:
			Toast.makeText(this.activity, this.activity.getString(R.string.searching), Toast.LENGTH_SHORT).show();
			return false;
		case 1:
			// A cover counts as valid only when its grid is non-empty. Otherwise the displayed
			// user stays as it was and a failure toast is shown.
			if ((this.activity.wretchClient.userCover == null || this.activity.wretchClient.userCover.grid == null
					|| this.activity.wretchClient.userCover.grid.length() <= 0) ? false : true) {
				this.activity.funAdapter.setUser(this.activity.wretchClient.userCover);
			} else {
				Toast.makeText(this.activity, this.activity.getString(R.string.getdata_fail), Toast.LENGTH_SHORT).show();
			}
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			return false;
		default:
			return false;
		}
	}
}
