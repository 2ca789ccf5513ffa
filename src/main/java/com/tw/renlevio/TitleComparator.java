package com.tw.renlevio;

import java.util.Comparator;

final class TitleComparator implements Comparator {
	final WretchAlbumGridAdapter adapter;
	
	TitleComparator(WretchAlbumGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	public int compare(Object arg0, Object arg1) {
		int result;
		TypeWretchAlbum object1 = (TypeWretchAlbum) arg0;
		TypeWretchAlbum object2 = (TypeWretchAlbum) arg1;
		// An id of -1 marks the none album, which always sorts last. Titles otherwise compare
		// ascending.
		if (object1.id == -1) { // none album
			return object2.id == -1 ? 0 : 1;
		}
		if (object2.id == -1) {
			return -1;
		}
	
		result = object1.title.compareTo(object2.title);
		
		return result;
	}
}
