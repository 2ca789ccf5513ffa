package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The constructor must read fields in exactly the order writeToParcel writes them. Moving one
 * field shifts every later one.
 */
public class TypeFbPhoto implements Parcelable{
	
	String id = "";
	String name = "";
	String[] tags = new String[4];
	String url = "";
	String localPath = "";
	int width = 0;
	int uploadState = 0;
	Boolean selected = true;
	Boolean isCover = false;
	Boolean isPublic = true;
	String caption = "";
	
	public static final Parcelable.Creator CREATOR
	= new FbPhotoCreator();
	
	public TypeFbPhoto() { }

	
	public TypeFbPhoto(Parcel in) { 
		id = in.readString();
		name = in.readString();
		url = in.readString();
		localPath = in.readString();
		// Fills the existing array, whose length must equal the written one. Both sides must keep
		// tags at 4 entries.
		in.readStringArray(tags);
		width = in.readInt();
		uploadState = in.readInt();
		selected = (in.readByte()==1)?true:false;
		isCover = (in.readByte()==1)?true:false;
		isPublic = (in.readByte()==1)?true:false;
		caption = in.readString();
	} 
	
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(localPath);
		dest.writeStringArray(tags);
		dest.writeInt(width);
		dest.writeInt(uploadState);
		dest.writeByte((byte) (selected?1:0));
		dest.writeByte((byte) (isCover?1:0));
		dest.writeByte((byte) (isPublic?1:0));
		dest.writeString(caption);
	}	
	@Override
	public int describeContents() {
		return 0;
	}

	
}
