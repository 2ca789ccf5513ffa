/*
 * Parcelable record of one Picasa photo. Its five strings are written and read back in the same
 * order, id first and thumbUrl last.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of a Picasa album: its full image, thumbnail and caption.
 */
public class TypePicPhoto implements Parcelable {
	String id = "";
	String title = "";
	String info = "";
	String imageUrl = "";
	String thumbUrl = "";

	/**
	 * Android looks up this static field by name to rebuild photos from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new PicPhotoCreator();

	public TypePicPhoto() {
	}

	public TypePicPhoto(Parcel in) {
		id = in.readString();
		title = in.readString();
		info = in.readString();
		imageUrl = in.readString();
		thumbUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(info);
		dest.writeString(imageUrl);
		dest.writeString(thumbUrl);
	}
}
