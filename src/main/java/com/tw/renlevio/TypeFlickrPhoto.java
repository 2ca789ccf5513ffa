/*
 * Parcelable record of one Flickr photo. Its seven strings go into the Parcel and come back in the
 * same order, id first and thumbUrl last.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of a Flickr set, with the addresses of its full image and thumbnail.
 */
public class TypeFlickrPhoto implements Parcelable {
	String id = "";
	String server = "";
	String secret = "";
	String farm = "";
	String title = "";
	String imageUrl = "";
	String thumbUrl = "";

	/**
	 * Android looks up this static field by name to rebuild photos from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new FlickrPhotoCreator();

	public TypeFlickrPhoto() {
	}

	public TypeFlickrPhoto(Parcel in) {
		id = in.readString();
		server = in.readString();
		secret = in.readString();
		farm = in.readString();
		title = in.readString();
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
		dest.writeString(server);
		dest.writeString(secret);
		dest.writeString(farm);
		dest.writeString(title);
		dest.writeString(imageUrl);
		dest.writeString(thumbUrl);
	}
}
