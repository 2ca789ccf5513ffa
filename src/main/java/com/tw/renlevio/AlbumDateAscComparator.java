/*
 * Orders albums by their updatedTime strings, parsed with a two-digit-year pattern, so the
 * earliest update comes first.
 */
package com.tw.renlevio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

final class AlbumDateAscComparator implements Comparator {
	final AlbumListAdapter adapter;
	
	AlbumDateAscComparator(AlbumListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final int compare(Object obj1, Object obj2) {
		return compareDates((TypeFbAlbum)obj1, (TypeFbAlbum)obj2);
	}
	
	/**
	 * Returns 1 when wi2 parses to an earlier instant than wi1, 0 when equal, and -1 otherwise,
	 * which puts wi1 after an older wi2. If either string fails to parse, the exception is caught
	 * and the result stays 0, so that pair compares as equal.
	 */
	private static int compareDates(TypeFbAlbum wi1, TypeFbAlbum wi2)
    {
            int i = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd'T'HH:mm:ss"); 
            try
            { 
                    if (sdf.parse(wi2.updatedTime).getTime() < sdf.parse(wi1.updatedTime).getTime()) {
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
