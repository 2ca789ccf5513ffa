/*
 * Parcelable record of a Flickr photo set, written as twelve strings followed by two ints,
 * photoCount and visibilityCanSeeSet. The Parcel constructor reads them back in the same order.
 * Adding or moving a field in one method without the other misaligns every field after it.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Flickr photo set. lastUpdate holds epoch seconds; the virtual set "others" holds the photos
 * in no set.
 */
public class TypeFlickrAlbum implements Parcelable {
	String id = "";
	String title = "";
	String description = "";
	String dateCreate = "";
	String lastUpdate = "";
	String modified = "";
	String privacy = "";
	String server = "";
	String secret = "";
	String farm = "";
	String primaryPhotoId = "";
	String coverUrl = "";
	int photoCount = 0;
	int visibilityCanSeeSet = 0;

	/**
	 * Android looks up this static field by name to rebuild sets from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new FlickrAlbumCreator();

	public TypeFlickrAlbum() {
	}

	public TypeFlickrAlbum(Parcel in) {
		id = in.readString();
		title = in.readString();
		description = in.readString();
		dateCreate = in.readString();
		lastUpdate = in.readString();
		modified = in.readString();
		privacy = in.readString();
		server = in.readString();
		secret = in.readString();
		farm = in.readString();
		primaryPhotoId = in.readString();
		coverUrl = in.readString();
		photoCount = in.readInt();
		// The last read must match the last write, visibilityCanSeeSet, or the next object in a
		// shared Parcel starts at the wrong place.
		visibilityCanSeeSet = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(dateCreate);
		dest.writeString(lastUpdate);
		dest.writeString(modified);
		dest.writeString(privacy);
		dest.writeString(server);
		dest.writeString(secret);
		dest.writeString(farm);
		dest.writeString(primaryPhotoId);
		dest.writeString(coverUrl);
		dest.writeInt(photoCount);
		dest.writeInt(visibilityCanSeeSet);
	}
}
