/*
 * Parcelable.Creator that rebuilds TypeWretchAlbum objects through their Parcel constructor and
 * allocates typed arrays for unparcelled lists.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

final class WretchAlbumCreator implements Parcelable.Creator {
	
    public TypeWretchAlbum createFromParcel(Parcel in) { 
    	
        return new TypeWretchAlbum(in); // using parcelable constructor
    }

    public TypeWretchAlbum[] newArray(int size) { 
    	
        return new TypeWretchAlbum[size];
    }
}
