/*
 * Orders albums by name from Z to A, ignoring case, by comparing the second name against the
 * first.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class AlbumNameDescComparator2 implements Comparator {
	final AlbumListAdapter adapter;
	
	AlbumNameDescComparator2(AlbumListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final int compare(Object obj1, Object obj2) {
		TypeFbAlbum album1 = (TypeFbAlbum)obj1;
		TypeFbAlbum album2 = (TypeFbAlbum)obj2;
		return album2.name.compareToIgnoreCase(album1.name);
	}
}
