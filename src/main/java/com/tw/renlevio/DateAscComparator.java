/*
 * Orders TypeLocalPhoto items oldest first by dateModified and returns 0 when the times are equal.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class DateAscComparator implements Comparator {
    
    final AlbumAdapter adapter;
    
    DateAscComparator(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final int compare(Object left, Object right) {
        TypeLocalPhoto coverLeft = (TypeLocalPhoto)left;
        TypeLocalPhoto coverRight = (TypeLocalPhoto)right;
        int dateDiff = 0;
        try {
            // When left is newer it returns 1, so left sorts after right. Left 200 with right 100
            // returns 1, and left 100 with right 200 returns -1.
            if(coverRight.dateModified < coverLeft.dateModified) {
                        dateDiff = 1;
                } else if(coverRight.dateModified != coverLeft.dateModified) {
                    dateDiff = -1;
                }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return dateDiff;
    }
}
