/*
 * Parcelable record of a photo on the device plus its upload state. writeToParcel uses its own
 * order, with name before id and height after the two dates, so whatever reads the Parcel must
 * follow that exact sequence.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of the phone's media store, and its upload state when it is queued.
 */
public class TypeLocalPhoto implements Parcelable {

	String id = "";
	String name = "";
	String path = "";
	String title = "";
	String description = "";
	String thumbnail = "";
	int size = 0;
	int width = 0;
	int height = 0;
	int dateAdded = 0;
	int dateModified = 0;
	/** -1 none, 0 failed, 1 done, 2 stopped */
	int uploadState = -1;
	/** the "From" code of the service it goes to */
	int uploadFrom = 0;
	/**
	 * Used by uploadPhoto in place of path when it is set and non-empty.
	 */
	String uploadPath = "";

	public static final Parcelable.Creator CREATOR = new LocalPhotoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format; it differs from the field order above.
		dest.writeString(name);
		dest.writeString(id);
		dest.writeString(path);
		dest.writeInt(size);
		dest.writeString(description);
		dest.writeString(thumbnail);
		dest.writeInt(width);
		dest.writeInt(dateAdded);
		dest.writeInt(dateModified);
		dest.writeInt(height);
		dest.writeString(title);
		dest.writeInt(uploadState);
		dest.writeInt(uploadFrom);
		dest.writeString(uploadPath);
	}
}
