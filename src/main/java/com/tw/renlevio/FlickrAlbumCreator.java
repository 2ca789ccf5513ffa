/*
 * Parcelable.Creator for TypeFlickrAlbum: createFromParcel uses the Parcel constructor, and
 * newArray allocates a typed array.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

final class FlickrAlbumCreator implements Parcelable.Creator {
		
    public TypeFlickrAlbum createFromParcel(Parcel in) { 
    	
        return new TypeFlickrAlbum(in); 
    }

    public TypeFlickrAlbum[] newArray(int size) { 
    	
        return new TypeFlickrAlbum[size]; 
    }
}
