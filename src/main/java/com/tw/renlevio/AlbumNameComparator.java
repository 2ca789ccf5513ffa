/*
 * Orders albums by title from A to Z, ignoring case, so "beach" sorts before "City".
 */
package com.tw.renlevio;

import java.util.Comparator;

final class AlbumNameComparator implements Comparator<TypePicAlbum> {
    final ListAlbumAdapter3 adapter;

    AlbumNameComparator(ListAlbumAdapter3 listalbumadapter3) {

        adapter = listalbumadapter3;
    }

    public final int compare(TypePicAlbum typepicalbum, TypePicAlbum typepicalbum1) {

        return typepicalbum.title.compareToIgnoreCase(typepicalbum1.title);
    }

}
