/*
 * Parcelable record of a Facebook album. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them: eight strings, an int and a byte. Both methods must change
 * together, or every later field is read misaligned.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Facebook album; coverUrl takes the access token at its end.
 */
public class TypeFbAlbum implements Parcelable {
	String id = "";
	String name = "";
	String coverPhoto = "";
	String privacy = "";
	String type = "";
	String createdTime = "";
	String updatedTime = "";
	String coverUrl = "";
	int count = 0;
	Boolean canUpload = false;

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new FbAlbumCreator();

	public TypeFbAlbum() {
	}

	public TypeFbAlbum(Parcel in) {
		id = in.readString();
		name = in.readString();
		coverPhoto = in.readString();
		privacy = in.readString();
		type = in.readString();
		createdTime = in.readString();
		updatedTime = in.readString();
		coverUrl = in.readString();
		count = in.readInt();
		// Any byte other than 1 reads back as false.
		canUpload = in.readByte() == 1;
	}

	@Override
	public int describeContents() {
		// 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(coverPhoto);
		dest.writeString(privacy);
		dest.writeString(type);
		dest.writeString(createdTime);
		dest.writeString(updatedTime);
		dest.writeString(coverUrl);
		dest.writeInt(count);
		dest.writeByte((byte) (canUpload ? 1 : 0));
	}
}
