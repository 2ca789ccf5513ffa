package com.tw.renlevio;

import java.util.Comparator;

final class AlbumNameAscComparator implements Comparator
{
	final AlbumGridAdapter4 owner;

	AlbumNameAscComparator(AlbumGridAdapter4 albumGridAdapter4)
	{
		owner = albumGridAdapter4;
	}

	@Override
	public final int compare(Object obj, Object obj1)
	{
		TypeFbAlbum fbalbum = (TypeFbAlbum)obj;
		TypeFbAlbum fbalbum1 = (TypeFbAlbum)obj1;
		// An album with an empty id sorts last. Names compare ignoring case.
		if(fbalbum.id.length() == 0)
			return fbalbum1.id.length() == 0 ? 0 : 1;
		else if(fbalbum1.id.length() == 0)
			return -1;
		else
			return fbalbum.name.compareToIgnoreCase(fbalbum1.name);
	}
}
