/*
 * Plain holder of one feed post's fields. Strings start empty, counts at zero and flags false,
 * while comments starts null.
 */
package com.tw.renlevio;

import java.util.ArrayList;

/**
 * A post of the Facebook feed with a photo.
 */
final class PostInfo {
	String id = "";
	String message = "";
	String story = "";
	String name = "";
	String picture = "";
	String pictureLarge = "";
	String createdTime = "";
	String updatedTime = "";
	String objectId = "";
	String link = "";
	/** the album of the photo */
	String setId = "";
	String fromId = "";
	String fromName = "";
	String toId = "";
	String toName = "";
	Boolean canComment = false;
	Boolean canLike = false;
	Boolean userLikes = false;
	int likeCount = 0;
	int commentCount = 0;
	/**
	 * Starts null, so readers must check it before iterating.
	 */
	ArrayList comments = null;
}
