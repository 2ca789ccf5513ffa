/*
 * Swapping the operands reverses title order, so "Banana" precedes "apple". sortAlbums uses this
 * for sortMode 3.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class GridNameDescComparator implements Comparator {
	final GridAlbumAdapter2 adapter;

	GridNameDescComparator(GridAlbumAdapter2 albumAdapter) {
		adapter = albumAdapter;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		TypeFlickrAlbum a = (TypeFlickrAlbum) obj1;
		TypeFlickrAlbum b = (TypeFlickrAlbum) obj2;
		return b.title.compareToIgnoreCase(a.title);
	}

}
