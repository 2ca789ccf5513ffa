/*
 * Swapping the operands reverses title order, so "Banana" comes before "apple". sortAlbums uses
 * this for sortMode 3.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class ListNameDescComparator implements Comparator {
	final ListAlbumAdapter2 adapter;

	ListNameDescComparator(ListAlbumAdapter2 listAlbumAdapter) {
		adapter = listAlbumAdapter;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		TypeFlickrAlbum a = (TypeFlickrAlbum) obj1;
		TypeFlickrAlbum b = (TypeFlickrAlbum) obj2;
		return b.title.compareToIgnoreCase(a.title);
	}

}
