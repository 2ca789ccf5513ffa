/*
 * Orders albums by lastUpdate parsed as an int, smallest first. For "20" and "10", compare returns
 * 1, so "10" comes first, and "9" precedes "10". sortAlbums uses this for sortMode 1.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class GridCountDescComparator implements Comparator {
	final GridAlbumAdapter2 adapter;

	GridCountDescComparator(GridAlbumAdapter2 slaca) {
		adapter = slaca;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		TypeFlickrAlbum one = (TypeFlickrAlbum) obj1;
		TypeFlickrAlbum two = (TypeFlickrAlbum) obj2;
		return compareByCountDesc(one, two);
	}

	private static int compareByCountDesc(TypeFlickrAlbum one, TypeFlickrAlbum two) {
		// An album whose lastUpdate is not a valid integer sorts last.
		int returnStatement = -1;
		try {
			returnStatement = (Integer.parseInt(two.lastUpdate) < Integer.parseInt(one.lastUpdate)) ? 1
					: (Integer.parseInt(two.lastUpdate) == Integer.parseInt(one.lastUpdate)) ? 0 : -1;
		} catch (NumberFormatException e) {
			// A null lastUpdate fails the digit pattern and counts as invalid. Two invalid values
			// compare equal, giving 0.
			returnStatement = (String.valueOf(one.lastUpdate).matches("-?\\d+") ? 0 : 1) - (String.valueOf(two.lastUpdate).matches("-?\\d+") ? 0 : 1);
			if (AppUtils.DEBUG) {
				e.printStackTrace();
			}
		}

		return returnStatement;
	}

}
