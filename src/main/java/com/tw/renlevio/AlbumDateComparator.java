/*
 * Compares two albums by the timestamp text in updatedTime, so an ascending sort puts the earliest
 * update first and the latest last.
 */
package com.tw.renlevio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

final class AlbumDateComparator implements Comparator<TypePicAlbum> {
    final ListAlbumAdapter3 adapter;

    AlbumDateComparator(ListAlbumAdapter3 listalbumadapter3) {

        adapter = listalbumadapter3;
    }

    public final int compare(TypePicAlbum typepicalbum, TypePicAlbum typepicalbum1) {

        return compareByDate(typepicalbum, typepicalbum1);
    }

    // Newest first; albums whose dates cannot be parsed compare as equal.
    private static int compareByDate(TypePicAlbum albuma, TypePicAlbum albumb) {

        int i = 0;

        // The pattern reads text such as 12-05-03T10:20:30.000Z. A new formatter is built on each
        // call.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {

            // A positive result means a sorts after b. For example, with a at 10:00 and b at
            // 09:00, b is earlier, so the result is 1 and a goes after b.
            if (simpledateformat.parse(albumb.updatedTime).getTime() < simpledateformat
                    .parse(albuma.updatedTime).getTime())
                return 1;
            // If b is not earlier, equal times give 0 and a later b gives -1, which puts a first.
            if (simpledateformat.parse(albumb.updatedTime).getTime() == simpledateformat
                    .parse(albuma.updatedTime).getTime())
                i = 0;
            else
                i = -1;

        } catch (ParseException parseexception) {
            if (AppUtils.DEBUG)
                parseexception.printStackTrace();
        }

        return i;
    }
}
