/*
 * Sort mode 3 comparator for GridAlbumAdapter3; the stored adapter is not read.
 */
package com.tw.renlevio;

import java.util.Comparator;

/**
 * Titles Z to A, ignoring case. An album with an empty id sorts last.
 */
final class GridNameDescComparator2 implements Comparator
{
  final GridAlbumAdapter3 adapter;

  GridNameDescComparator2(GridAlbumAdapter3 gridAdapter)
  {
    adapter = gridAdapter;
  }

  @Override
  public final int compare(Object s1, Object s2)
  {
    TypePicAlbum typePicAlbum1 = (TypePicAlbum)s1;
    TypePicAlbum typePicAlbum2 = (TypePicAlbum)s2;
    int flag;
    if (typePicAlbum2.id.length() == 0)
    {
        flag = typePicAlbum1.id.length() == 0 ? 0 : -1;
    }
    else if (typePicAlbum1.id.length() == 0)
    {
        flag = 1;
    }
    else
    {
        // Arguments are swapped to reverse the order: album1 "Alps" with album2 "beach" gives a
        // positive result, so beach comes first.
        flag = typePicAlbum2.title.compareToIgnoreCase(typePicAlbum1.title);
    }
    return flag;
  }
}
