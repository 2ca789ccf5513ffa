/*
 * Orders albums by name from A to Z, ignoring case, so "apple" and "Apple" compare as equal.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class AlbumNameAscComparator2 implements Comparator {
	final AlbumListAdapter adapter;
	
	AlbumNameAscComparator2(AlbumListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final int compare(Object obj1, Object obj2) {
		TypeFbAlbum album1 = (TypeFbAlbum) obj1;
		TypeFbAlbum album2 = (TypeFbAlbum) obj2;
		return album1.name.compareToIgnoreCase(album2.name);
	}
}
