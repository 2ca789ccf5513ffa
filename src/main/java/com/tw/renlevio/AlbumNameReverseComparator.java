/*
 * Orders albums by title from Z to A, ignoring case, by swapping the operands of
 * compareToIgnoreCase, so "City" comes before "beach".
 */
package com.tw.renlevio;

import java.util.Comparator;

final class AlbumNameReverseComparator implements Comparator<TypePicAlbum> {
    final ListAlbumAdapter3 adapter;

    AlbumNameReverseComparator(ListAlbumAdapter3 listalbumadapter3) {

        adapter = listalbumadapter3;
    }

    public final int compare(TypePicAlbum typepicalbum, TypePicAlbum typepicalbum1) {

        return typepicalbum1.title.compareToIgnoreCase(typepicalbum.title);
    }

}
