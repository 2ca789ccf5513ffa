/*
 * Parcelable record of one Facebook photo: ids, text, counts, social flags, and selection and
 * upload state. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, with each boolean stored as a byte of 1 or 0.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeFbPhoto implements Parcelable{
	
	String id = "";
	String name = "";
	/**
	 * Fixed at four slots. The Parcel constructor reads into this existing array, and
	 * Parcel.readStringArray throws when the written length differs from it.
	 */
	String[] tags = new String[4];
	String url = "";
	String localPath = "";
	int width = 0;
	int uploadState = 0;
	/**
	 * The Boolean fields start non-null because writeToParcel unboxes them; a null field would
	 * make writing throw NullPointerException.
	 */
	Boolean selected = true;
	Boolean isCover = false;
	Boolean isPublic = true;
	String caption = "";
	String createdTime = "";
	String modified = "";
	String link = "";
	int commentCount = 0;
	int likeCount = 0;
	Boolean canComment = false;
	Boolean canLike = false;
	Boolean userLikes = false;
	
	public static final Parcelable.Creator CREATOR
	= new FbPhotoCreator();
	
	public TypeFbPhoto() { }

	
	public TypeFbPhoto(Parcel in) { 
		id = in.readString();
		name = in.readString();
		url = in.readString();
		localPath = in.readString();
		// tags is read fifth, after localPath, to match its write position rather than its
		// declaration order.
		in.readStringArray(tags);
		width = in.readInt();
		uploadState = in.readInt();
		// Any byte other than 1 reads as false.
		selected = (in.readByte()==1)?true:false;
		isCover = (in.readByte()==1)?true:false;
		isPublic = (in.readByte()==1)?true:false;
		caption = in.readString();
		createdTime = in.readString();
		modified = in.readString();
		link = in.readString();
		commentCount = in.readInt();
		likeCount = in.readInt();
		canComment = in.readByte() == 1;
		canLike = in.readByte() == 1;
		userLikes = in.readByte() == 1;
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
		dest.writeString(createdTime);
		dest.writeString(modified);
		dest.writeString(link);
		dest.writeInt(commentCount);
		dest.writeInt(likeCount);
		dest.writeByte((byte) (canComment ? 1 : 0));
		dest.writeByte((byte) (canLike ? 1 : 0));
		dest.writeByte((byte) (userLikes ? 1 : 0));
	}	
	@Override
	public int describeContents() {
		return 0;
	}

	
}
