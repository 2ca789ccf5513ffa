/*
 * Parcelable.Creator that rebuilds TypePicPhoto objects through their Parcel constructor and
 * allocates typed arrays for lists.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

final class PicPhotoCreator implements Parcelable.Creator {
	
    public TypePicPhoto createFromParcel(Parcel in) { 
    	
        return new TypePicPhoto(in); // using parcelable constructor
    }

    public TypePicPhoto[] newArray(int size) { 
    	
        return new TypePicPhoto[size];
    }
}
