package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeLocalFolder implements Parcelable, Comparable{
	
	String name = "";
	String path = "";
	String bucketId="";
	int photoCount = 0;
	Long lastModified = 0L;
	String coverPath = "";
	String displayPath = "";
	Boolean selected = true;

	public static final Parcelable.Creator CREATOR
	= new LocalFolderCreator();
	
	public TypeLocalFolder() {	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(path);
		dest.writeString(bucketId);
		dest.writeInt(photoCount);
		dest.writeLong(lastModified);
		dest.writeString(coverPath);
		dest.writeString(displayPath);
		dest.writeByte((byte) (selected?1:0));
	}
	
	/**
	 * Orders by lastModified, oldest first. Equality uses longValue because == on Long compares
	 * references.
	 */
	@Override
	public int compareTo(Object other) {
		
		TypeLocalFolder other1 = (TypeLocalFolder) other;
		if (this.lastModified>other1.lastModified) return 1;
		else if (this.lastModified.longValue()==other1.lastModified.longValue()) return 0;
		else return -1;	        
	}	

}
