/*
 * Sort mode 0 comparator for GridAlbumAdapter3 using parsed updatedTime; unparsable times compare
 * equal, and the adapter reference is not used in comparing.
 */
package com.tw.renlevio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Newest updatedTime first. An album with an empty id sorts last.
 */
final class GridDateDescComparator implements Comparator
{
  final GridAlbumAdapter3 adapter;

  GridDateDescComparator(GridAlbumAdapter3 gridAdapter)
  {
    adapter = gridAdapter;
  }

  private static int compareDates(TypePicAlbum typePicAlbum1, TypePicAlbum typePicAlbum2)
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat(
        "yy-MM-dd'T'HH:mm:ss.SSS'Z'");
    int flag = 1;

    try
    {
      if (typePicAlbum2.id.length() == 0)
        return typePicAlbum1.id.length() == 0 ? 0 : -1;
      // Example: album1 at 11:00 and album2 at 10:00 gives -1, so the newer album1 comes first.
      // Equal times give 0, and an empty album1 id keeps flag 1, moving it after.
      if ((typePicAlbum1.id.length() != 0) &&
          (dateFormat.parse(typePicAlbum2.updatedTime).getTime() <= dateFormat.parse(typePicAlbum1.updatedTime)
              .getTime()))
        flag = dateFormat.parse(typePicAlbum2.updatedTime).getTime() == dateFormat.parse(typePicAlbum1.updatedTime)
            .getTime() ? 0 : -1;
      return flag;
    }
    catch (ParseException e)
    {
      if (AppUtils.DEBUG)
      {
        e.printStackTrace();
      }
    }
    return 0;
  }

  @Override
  public int compare(Object o1, Object o2)
  {
    return compareDates((TypePicAlbum)o1, (TypePicAlbum)o2);
  }
}
