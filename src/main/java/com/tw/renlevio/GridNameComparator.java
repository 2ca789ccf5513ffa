/*
 * Orders albums by title from A to Z, ignoring case, for sortMode 2. Titles must be non-null,
 * because compareToIgnoreCase throws on null.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class GridNameComparator implements Comparator {
	final GridAlbumAdapter2 adapter;

	GridNameComparator(GridAlbumAdapter2 albumAdapter) {
		adapter = albumAdapter;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		TypeFlickrAlbum a = (TypeFlickrAlbum) obj1;
		TypeFlickrAlbum b = (TypeFlickrAlbum) obj2;
		return a.title.compareToIgnoreCase(b.title);
	}

}
