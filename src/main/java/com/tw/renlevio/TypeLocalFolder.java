/*
 * Parcelable, sortable record of one local photo folder: name, id, first image path, photo count,
 * modification time in milliseconds and as text, path, and a public flag.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeLocalFolder implements Parcelable, Comparable{
	
	String name = "";
	String id = "";
	String firstImagePath = "";
	int photoNums = 0;
	long lastModTimeMs = 0L;
	String lastModTime = "";
	String path = "";
	boolean isPublic = true;

	public static final Parcelable.Creator CREATOR
	= new LocalFolderCreator();
	
	public TypeLocalFolder() {	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A reader must consume the fields in this same order, with isPublic as a byte of 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(id);
		dest.writeString(firstImagePath);
		dest.writeInt(photoNums);
		dest.writeLong(lastModTimeMs);
		dest.writeString(lastModTime);
		dest.writeString(path);
		dest.writeByte((byte) (isPublic?1:0));
	}
	
	/**
	 * Orders by lastModTimeMs, oldest first.
	 */
	@Override
	public int compareTo(Object other) {
		
		// Uses comparisons rather than subtracting the longs, so extreme lastModTimeMs values
		// cannot overflow. An argument that is not a TypeLocalFolder throws ClassCastException.
		TypeLocalFolder other1 = (TypeLocalFolder) other;
		if (this.lastModTimeMs>other1.lastModTimeMs) return 1;
		else if (this.lastModTimeMs==other1.lastModTimeMs) return 0;
		else return -1;	        
	}	

}
