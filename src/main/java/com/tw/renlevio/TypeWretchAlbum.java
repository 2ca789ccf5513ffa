/*
 * Parcelable record of a Wretch album, written as the int id, five strings and two ints, and read
 * back in that order.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Wretch album; one with id -1 is the "create album" entry at the end of the list.
 */
public class TypeWretchAlbum implements Parcelable {
	/**
	 * -1 by default, so a new instance counts as the create entry until id is set;
	 * getWretchAlbumList fills it from bookId, the same value the bookId string holds.
	 */
	int id = -1;
	String title = "";
	String bookId = "";
	String permission = "";
	String state = "";
	String coverUrl = "";
	int picCount = 0;
	int classId = 0;

	public static final Parcelable.Creator CREATOR = new WretchAlbumCreator();

	public TypeWretchAlbum() {
	}

	public TypeWretchAlbum(Parcel in) {
		id = in.readInt();
		title = in.readString();
		bookId = in.readString();
		permission = in.readString();
		state = in.readString();
		coverUrl = in.readString();
		picCount = in.readInt();
		classId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(bookId);
		dest.writeString(permission);
		dest.writeString(state);
		dest.writeString(coverUrl);
		dest.writeInt(picCount);
		dest.writeInt(classId);
	}
}
