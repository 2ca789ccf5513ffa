/*
 * Orders albums by their updatedTime strings, parsed with a two-digit-year pattern, so the most
 * recently updated album comes first.
 */
package com.tw.renlevio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

final class AlbumDateDescComparator implements Comparator {
	final AlbumListAdapter adapter;
	
	AlbumDateDescComparator(AlbumListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final int compare(Object obj1, Object obj2) {
		TypeFbAlbum wi1 = (TypeFbAlbum) obj1;
		TypeFbAlbum wi2 = (TypeFbAlbum) obj2;
		return compareDates(wi1, wi2);
	}
	
	/**
	 * Returns 1 when wi2 parses to a later instant than wi1, 0 when equal, and -1 otherwise, so a
	 * newer wi2 sorts ahead of wi1. A ParseException is caught and leaves the result at 0, making
	 * that pair compare as equal.
	 */
	private static int compareDates(TypeFbAlbum wi1, TypeFbAlbum wi2)
    {
            int i = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd'T'HH:mm:ss"); 
            try
            { 
                    if (sdf.parse(wi2.updatedTime).getTime() > sdf.parse(wi1.updatedTime).getTime()) {
                        i = 1;
                    }else if(sdf.parse(wi2.updatedTime).getTime() == sdf.parse(wi1.updatedTime).getTime()){
                        i = 0;
                    } else {
                        i = -1;
                    }
            }
            catch (ParseException e)
            {  
                    if (AppUtils.DEBUG) {
                            e.printStackTrace();
                    }  
            }
            return i;
    }
}
