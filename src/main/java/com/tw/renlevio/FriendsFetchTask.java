/*
 * Fetches a user's friends as JSON through WretchClient, parses the reply into
 * activity.friendList, and then posts message 15 with the request flag and page so
 * ActivityMessageHandler can rebuild the friend views.
 */
package com.tw.renlevio;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

final class FriendsFetchTask implements Runnable {
	final ActivityWretch activity;
	private final String userId;
	private final int friendListType;
	private final int requestFlag;
	private final int pageNumber;

	FriendsFetchTask(ActivityWretch activity, String uid, int flag, int page) {
		this.activity = activity;
		this.userId = uid;
		// The type is fixed at 1, so the request URL always ends in friends.
		this.friendListType = 1;
		this.requestFlag = flag;
		this.pageNumber = page;
	}

	@Override
	public final void run() {
		WretchClient wretchClient = this.activity.wretchClient;
		String requestUrl = "http://wretch.yahooapis.com/v1.2/friendService/" + this.userId + "/";

		switch (this.friendListType) {
		case 1:
			requestUrl = requestUrl + "friends";
			break;
		case 2:
			requestUrl = requestUrl + "mutualFriends";
			break;
		case 3:
			requestUrl = requestUrl + "reverseFriends";
			break;
		default:
		}

		String response = wretchClient.sendGetRequest(requestUrl + "?format=json");
		ArrayList<PicInfo> friends = null;

		if (response != null && response.length() > 0) {
			// A body starting with FAILCODE= is an error reply. That case, like an empty or null
			// body, leaves friends null, and the handler then shows a not-found toast.
			if (response.indexOf("FAILCODE=") != 0) {
				friends = WretchClient.parseJsonFriendList(response);
			} else if (AppUtils.DEBUG) {
				Log.d("TAG_SocialAlbum", "from getMyFriendList failed " + response);
			}
		}

		// friendList is overwritten even with null, so a failed fetch drops the earlier list.
		this.activity.friendList = friends;
		Message message = this.activity.handler.obtainMessage();
		message.what = 15;
		message.arg1 = this.requestFlag;
		message.arg2 = this.pageNumber;
		this.activity.handler.sendMessage(message);
	}
}
