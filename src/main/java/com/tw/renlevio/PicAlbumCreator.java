/*
 * Parcelable.Creator that rebuilds TypePicAlbum objects through their Parcel constructor and
 * allocates typed arrays for lists.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

final class PicAlbumCreator implements Parcelable.Creator {
	
    public TypePicAlbum createFromParcel(Parcel in) { 
    	
        return new TypePicAlbum(in); // using parcelable constructor
    }

    public TypePicAlbum[] newArray(int size) { 
    	
        return new TypePicAlbum[size];
    }
}
