/*
 * Sort mode 0 comparator for ListAlbumAdapter3, newest updatedTime first; unlike the grid
 * comparators it ignores ids, and unparsable times compare equal.
 */
package com.tw.renlevio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

final class ListDateDescComparator implements Comparator
{
  final ListAlbumAdapter3 adapter;

  ListDateDescComparator(ListAlbumAdapter3 listAdapter)
  {
    adapter = listAdapter;
  }

  @Override
  public final int compare(Object s1, Object s2)
  {
    TypePicAlbum typePicAlbum1 = (TypePicAlbum)s1;
    TypePicAlbum typePicAlbum2 = (TypePicAlbum)s2;
    SimpleDateFormat dateFormat = new SimpleDateFormat(
        "yy-MM-dd'T'HH:mm:ss.SSS'Z'");
    int flag = 0;

    try
    {
      // Example: album1 at 11:00 and album2 at 10:00 gives -1, so album1 comes first; swapped, it
      // gives 1, and equal times give 0.
      if (dateFormat.parse(typePicAlbum2.updatedTime).getTime() > dateFormat.parse(
          typePicAlbum1.updatedTime).getTime())
        flag = 1;
      else if (dateFormat.parse(typePicAlbum2.updatedTime).getTime() != dateFormat
          .parse(typePicAlbum1.updatedTime).getTime())
        flag = -1;
      return flag;
    }
    catch (ParseException e)
    {
      if (AppUtils.DEBUG)
      {
        e.printStackTrace();
      }
    }
    return flag;
  }
}
