/*
 * Orders albums by lastUpdate parsed as an int, largest first. For "20" and "10", compare returns
 * -1, so "20" leads. Parsing as numbers puts "10" ahead of "9". sortAlbums uses this for sortMode
 * 0.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class ListCountAscComparator implements Comparator {
	final ListAlbumAdapter2 adapter;

	ListCountAscComparator(ListAlbumAdapter2 laa2) {
		adapter = laa2;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		TypeFlickrAlbum one = (TypeFlickrAlbum) obj1;
		TypeFlickrAlbum two = (TypeFlickrAlbum) obj2;
		return compareByCount(one, two);
	}

	private static int compareByCount(TypeFlickrAlbum one, TypeFlickrAlbum two) {
		// An album whose lastUpdate is not a valid integer sorts last.
		int returnStatement = 1;
		try {
			if (Integer.parseInt(two.lastUpdate) <= Integer.parseInt(one.lastUpdate)) {
				returnStatement = (Integer.parseInt(two.lastUpdate) == Integer
						.parseInt(one.lastUpdate)) ? 0 : -1;
			}
		} catch (NumberFormatException e) {
			// A null lastUpdate fails the digit pattern and counts as invalid. Two invalid values
			// compare equal.
			returnStatement = (String.valueOf(one.lastUpdate).matches("-?\\d+") ? 0 : 1) - (String.valueOf(two.lastUpdate).matches("-?\\d+") ? 0 : 1);
			if (AppUtils.DEBUG) {
				e.printStackTrace();
			}
		}

		return returnStatement;
	}

}
