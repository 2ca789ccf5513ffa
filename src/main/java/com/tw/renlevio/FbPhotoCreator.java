/*
 * Parcelable.Creator that rebuilds TypeFbPhoto objects through their Parcel constructor and
 * allocates typed arrays.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

final class FbPhotoCreator implements Parcelable.Creator {
	   
    public TypeFbPhoto createFromParcel(Parcel in) { 
    	
        return new TypeFbPhoto(in); 
    }

    public TypeFbPhoto[] newArray(int size) { 
    	
        return new TypeFbPhoto[size]; 
    }
}
