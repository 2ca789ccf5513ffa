/*
 * Orders albums by title, descending and ignoring case; sortAlbums uses it when sortMode is 3.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class AlbumTitleDescComparator implements Comparator{
    final AlbumListAdapter5 adapter;

    AlbumTitleDescComparator(AlbumListAdapter5 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        TypeWretchAlbum album1 = (TypeWretchAlbum) obj1;
        TypeWretchAlbum album2 = (TypeWretchAlbum) obj2;
        // Swapping the arguments reverses the ascending order, so "Banana" sorts before "apple".
        return album2.title.compareToIgnoreCase(album1.title);
    }
}
