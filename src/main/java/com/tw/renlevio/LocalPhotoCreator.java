/*
 * Rebuilds a TypeLocalPhoto from a Parcel by reading fourteen fields in a fixed order.
 */
package com.tw.renlevio;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalPhotoCreator implements Parcelable.Creator {

	@Override  
    public Object createFromParcel(Parcel source) {  
        // Reads must match the write order and types exactly; width comes before dateAdded and
        // height after dateModified, and a mismatch shifts every later field.
        TypeLocalPhoto p = new TypeLocalPhoto();  
        p.name  = source.readString();
        p.id = source.readString();
        p.path = source.readString();
        p.size = source.readInt();
        p.description = source.readString();
        p.thumbnail = source.readString();
        p.width = source.readInt();
        p.dateAdded = source.readInt();
        p.dateModified = source.readInt();
        p.height = source.readInt();
        p.title = source.readString();
        p.uploadState = source.readInt();
        p.uploadFrom = source.readInt();
        p.uploadPath = source.readString();
        return p;  
    }  
  
    @Override  
    public Object[] newArray(int size) {  
        return new TypeLocalPhoto[size];  
    }
}
