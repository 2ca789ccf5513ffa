/*
 * Orders albums by title, ascending and ignoring case; sortAlbums uses it when sortMode is 2.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class AlbumTitleAscComparator implements Comparator{
    final AlbumListAdapter5 adapter;

    AlbumTitleAscComparator(AlbumListAdapter5 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        TypeWretchAlbum album1 = (TypeWretchAlbum) obj1;
        TypeWretchAlbum album2 = (TypeWretchAlbum) obj2;
        // compareToIgnoreCase compares character by character after case folding, so "apple" sorts
        // before "Banana".
        return album1.title.compareToIgnoreCase(album2.title);
    }
}
