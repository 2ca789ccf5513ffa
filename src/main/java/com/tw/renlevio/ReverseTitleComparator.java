package com.tw.renlevio;

import android.util.Log;

import java.util.Comparator;

final class ReverseTitleComparator implements Comparator {
	final WretchAlbumGridAdapter adapter;
	
	ReverseTitleComparator(WretchAlbumGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	public int compare(Object arg0, Object arg1) {
		int result;
		TypeWretchAlbum object1 = (TypeWretchAlbum) arg0;
		TypeWretchAlbum object2 = (TypeWretchAlbum) arg1;
		// The none album always sorts last. Titles otherwise compare descending, and every
		// comparison is logged.
		if (object1.id == -1) { // none album
			return object2.id == -1 ? 0 : 1;
		}
		if (object2.id == -1) {
			return -1;
		}
	
		result = object2.title.compareTo(object1.title);
		Log.d("TAG_SocialAlbum", "result="+result);
		return result;
	}
}
