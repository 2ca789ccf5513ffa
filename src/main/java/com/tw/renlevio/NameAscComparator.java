/*
 * Orders TypeLocalPhoto items by name from A to Z, ignoring case, so "apple" and "Apple" compare
 * as equal.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class NameAscComparator implements Comparator {
    
    final AlbumAdapter adapter;
    
    NameAscComparator(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final int compare(Object left, Object right) {
        TypeLocalPhoto coverLeft = (TypeLocalPhoto)left;
        TypeLocalPhoto coverRight = (TypeLocalPhoto)right;
        return coverLeft.name.compareToIgnoreCase(coverRight.name);
    }
}
