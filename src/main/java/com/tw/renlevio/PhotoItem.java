/*
 * Plain holder of one remote photo's fields for the viewer. Strings start empty, counts at zero
 * and flags false, so readers need no null checks on those; comments is the one field that starts
 * null.
 */
package com.tw.renlevio;

import java.util.ArrayList;

/**
 * One page of the viewer for a remote photo (Wretch, Facebook, Picasa or Flickr).
 */
final class PhotoItem {
	final ActivityShow activity;
	String imageUrl = "";
	String thumbUrl = "";
	String caption = "";
	String name = "";
	String createdTime = "";
	String photoId = "";
	String fromId = "";
	String fromName = "";
	String toName = "";
	String postInfo = "";
	/** the album id of a feed post */
	String extraInfo = "";
	String info = "";
	int likeCount = 0;
	int commentCount = 0;
	Boolean canLike = false;
	Boolean canComment = false;
	Boolean liked = false;
	/** of UploadInfo; null until loaded */
	ArrayList comments = null;

	PhotoItem(ActivityShow activity) {
		this.activity = activity;
	}
}
