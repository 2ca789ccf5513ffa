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
		// Reverse name order. An empty id on the second argument puts that album first.
		if(fbalbum1.id.length() == 0)
			return 1;
		else
			return fbalbum1.name.compareToIgnoreCase(fbalbum.name);
	}
}
