/*
 * Parcelable.Creator that rebuilds TypeFbAlbum objects through their Parcel constructor and
 * allocates typed arrays.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

final class FbAlbumCreator implements Parcelable.Creator {
		
    public TypeFbAlbum createFromParcel(Parcel in) { 
    	
        return new TypeFbAlbum(in); 
    }

    public TypeFbAlbum[] newArray(int size) { 
    	
        return new TypeFbAlbum[size]; 
    }
}
