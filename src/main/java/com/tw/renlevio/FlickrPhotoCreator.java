/*
 * Parcelable.Creator for TypeFlickrPhoto: createFromParcel uses the Parcel constructor, and
 * newArray allocates a typed array.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

final class FlickrPhotoCreator implements Parcelable.Creator {
		
    public TypeFlickrPhoto createFromParcel(Parcel in) { 
    	
        return new TypeFlickrPhoto(in); 
    }

    public TypeFlickrPhoto[] newArray(int size) { 
    	
        return new TypeFlickrPhoto[size]; 
    }
}
