/*
 * Sort mode 1 comparator for GridAlbumAdapter3, comparing two TypePicAlbum entries by their parsed
 * updatedTime; the adapter reference is stored but not used.
 */
package com.tw.renlevio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Oldest updatedTime first. An album with an empty id sorts last.
 * Unparsable times compare equal.
 */
final class GridDateAscComparator implements Comparator
{
  final GridAlbumAdapter3 adapter;

  GridDateAscComparator(GridAlbumAdapter3 gridAdapter)
  {
    adapter = gridAdapter;
  }

  @Override
  public int compare(Object o1, Object o2)
  {
    return compareDates((TypePicAlbum)o1, (TypePicAlbum)o2);
  }

  private static int compareDates(TypePicAlbum album1,
      TypePicAlbum album2)
  {
    // A new formatter is built per call. The trailing 'Z' is matched as a literal, so times are
    // read in the device's default time zone.
    SimpleDateFormat dateFormat = new SimpleDateFormat(
        "yy-MM-dd'T'HH:mm:ss.SSS'Z'");
    int flag = 1;
    try
    {
      if (album2.id.length() == 0)
        return album1.id.length() == 0 ? 0 : -1;
      // Example: album1 at 10:00 and album2 at 11:00 gives -1, so the older album1 comes first;
      // swapped, the condition fails and flag stays 1. An empty album1 id also keeps 1, placing it
      // after.
      if ((album1.id.length() != 0) &&
          (dateFormat.parse(album2.updatedTime).getTime() >= dateFormat.parse(album1.updatedTime)
              .getTime()))
        flag = dateFormat.parse(album2.updatedTime).getTime() == dateFormat.parse(album1.updatedTime)
            .getTime() ? 0 : -1;
      return flag;
    }
    catch (ParseException e)
    {
      if (AppUtils.DEBUG)
        e.printStackTrace();
    }
    return 0;
  }
}
