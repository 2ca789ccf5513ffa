/*
 * Orders TypeFbAlbum objects by name from Z to A, ignoring case, for AlbumGridAdapter4. The owner
 * reference is stored, but compare never reads it.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class AlbumNameDescComparator
	implements Comparator
{

	final AlbumGridAdapter4 owner;

	AlbumNameDescComparator(AlbumGridAdapter4 albumadapter)
	{
		owner = albumadapter;
	}

	@Override
	public final int compare(Object obj, Object obj1)
	{
		TypeFbAlbum fbalbum = (TypeFbAlbum)obj;
		TypeFbAlbum fbalbum1 = (TypeFbAlbum)obj1;
		// Reverse name order. An album with an empty id sorts last.
		if(fbalbum1.id.length() == 0)
			return fbalbum.id.length() == 0 ? 0 : -1;
		else if(fbalbum.id.length() == 0)
			return 1;
		else
			return fbalbum1.name.compareToIgnoreCase(fbalbum.name);
	}
}
