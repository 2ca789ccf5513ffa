/*
 * Parcelable record of a Picasa album: six strings then picCount. The Parcel constructor reads
 * them back in the order writeToParcel writes them.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Picasa Web Albums album.
 */
public class TypePicAlbum implements Parcelable {
	String id = "";
	String title = "";
	String description = "";
	String privacy = "";
	String updatedTime = "";
	String coverUrl = "";
	int picCount = 0;

	/**
	 * Android looks up this static field by name to rebuild albums from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new PicAlbumCreator();

	public TypePicAlbum() {
	}

	public TypePicAlbum(Parcel in) {
		id = in.readString();
		title = in.readString();
		description = in.readString();
		privacy = in.readString();
		updatedTime = in.readString();
		coverUrl = in.readString();
		picCount = in.readInt();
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
		dest.writeString(privacy);
		dest.writeString(updatedTime);
		dest.writeString(coverUrl);
		dest.writeInt(picCount);
	}
}
