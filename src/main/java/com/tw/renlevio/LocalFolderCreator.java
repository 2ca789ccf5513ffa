/*
 * Rebuilds a TypeLocalFolder from a Parcel by reading its fields one by one in a fixed order.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalFolderCreator implements Parcelable.Creator {
		
   
	@Override  
	public Object createFromParcel(Parcel source) {  
	    // Each read must match, in order and type, the way the folder was written, or every later
	    // field shifts.
	    TypeLocalFolder folderInfo = new TypeLocalFolder();  
	    folderInfo.name= source.readString();             
	    folderInfo.id = source.readString();  
	    folderInfo.firstImagePath = source.readString();  
	    folderInfo.photoNums = source.readInt();
	    folderInfo.lastModTimeMs = source.readLong();
	    folderInfo.lastModTime = source.readString();
	    folderInfo.path = source.readString();
	    // isPublic travels as one byte: 1 means true, and any other value means false.
	    folderInfo.isPublic = source.readByte()==1;
	    return folderInfo;  
	}  
	  
	@Override  
	public Object[] newArray(int size) {  
	    return new TypeLocalFolder[size]; 
	}
}
