package com.tw.renlevio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

final class DateAscComparator2 implements Comparator {
	final AlbumGridAdapter4 adapter;

	DateAscComparator2(
			final AlbumGridAdapter4 dv) {
		adapter = dv;
	}

	@Override
	public int compare(final Object obj1, final Object obj2) {
		return compareDates((TypeFbAlbum) obj1, (TypeFbAlbum) obj2);
	}

	/**
	 * Returns 1 when album2 is later or album1 has an empty id, -1 when only album2 has one, and 0
	 * for equal times or two empty ids. A parse failure also returns 0, so later albums sort first.
	 */
	private static int compareDates(final TypeFbAlbum album1, final TypeFbAlbum album2) {

		boolean result = true;
		// Two-digit year pattern. Both timestamps are parsed again on every comparison.
		final SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd'T'HH:mm:ss");
		try {
			int i;
			if (album2.id.length() == 0)
				return album1.id.length() == 0 ? 0 : -1;
			if (album1.id.length() == 0
					|| sdf.parse(album2.createdTime).getTime() > sdf.parse(
							album1.createdTime).getTime()) {
				i = 1;
			} else if (sdf.parse(album2.createdTime).getTime() == sdf
					.parse(album1.createdTime).getTime()) {
				i = 0;
			} else {
				i = -1;
			}
			return i;
		} catch (final ParseException e) {
			if (AppUtils.DEBUG)
				e.printStackTrace();
			result = false;
		}
		return result ? 1 : 0;
	}
}
