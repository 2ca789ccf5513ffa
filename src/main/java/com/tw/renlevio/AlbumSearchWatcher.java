/*
 * Filters the album list by the search field each time its text changes, but only while the
 * activity is in search mode. It matches the trimmed, lower-cased text against each album's
 * lower-cased id. An empty query matches every album, since any string contains "". filteredAlbums
 * receives the original indices of the matches, which the click listeners use to map a clicked
 * position back into myAlbums. The matching albums become the list of both adapters.
 */
package com.tw.renlevio;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Iterator;

final class AlbumSearchWatcher implements
		TextWatcher {
	final ActivityFb activity;
	private final EditText searchField;

	AlbumSearchWatcher(final ActivityFb dv,
			final EditText edittext) {
		activity = dv;
		searchField = edittext;
	}

	@Override
	public void afterTextChanged(final Editable editable) {
		// With filtering off, filteredAlbums keeps whatever was last computed.
		if (!activity.searchMode)
			return;
		final String text = searchField.getText().toString().trim().toLowerCase();
		activity.filteredAlbums.clear();
		final ArrayList targetAlbums = activity.myAlbums;
		final ArrayList newAlbums = new ArrayList();
		// i counts every album, matched or not, so the stored value is its index in myAlbums.
		int i = 0;
		for (final Iterator iterator = targetAlbums.iterator(); iterator
				.hasNext();) {
			final WretchInfo wretchinfo = (WretchInfo) iterator.next();
			if (wretchinfo.id.toLowerCase().contains(text)) {
				activity.filteredAlbums.add(Integer.valueOf(i));
				newAlbums.add(wretchinfo);
			}
			i++;
		}

		activity.myAlbumAdapter.albums = newAlbums;
		activity.myAlbumAdapter.notifyDataSetChanged();
		if (activity.listAlbumAdapter != null) {
			activity.listAlbumAdapter.albums = newAlbums;
			activity.listAlbumAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence charsequence, final int i, final int j,
			final int k) {

	}

	@Override
	public void onTextChanged(final CharSequence charsequence, final int i, final int j,
			final int k) {
	}
}
