/*
 * Sort mode 2 comparator for GridAlbumAdapter3; the stored adapter is not read.
 */
package com.tw.renlevio;

import java.util.Comparator;

/**
 * Titles A to Z, ignoring case. An album with an empty id sorts last.
 */
final class GridNameAscComparator implements Comparator
{
  final GridAlbumAdapter3 adapter;

  GridNameAscComparator(GridAlbumAdapter3 gridAdapter)
  {
    adapter = gridAdapter;
  }

  @Override
  public final int compare(Object s1, Object s2)
  {
    TypePicAlbum typePicAlbum1 = (TypePicAlbum)s1;
    TypePicAlbum typePicAlbum2 = (TypePicAlbum)s2;
    int flag;
    if (typePicAlbum1.id.length() == 0)
    {
        // Both ids empty compare equal; only album1 empty gives 1.
        flag = typePicAlbum2.id.length() == 0 ? 0 : 1;
    }
    else if (typePicAlbum2.id.length() == 0)
    {
        flag = -1;
    }
    else
    {
        // Example: "beach" against "Alps" is positive, so Alps comes first.
        flag = typePicAlbum1.title.compareToIgnoreCase(typePicAlbum2.title);
    }
    return flag;
  }
}
