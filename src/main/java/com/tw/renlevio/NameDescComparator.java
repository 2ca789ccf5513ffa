/*
 * Swaps the operands of the case-insensitive name comparison, which gives the order Z to A.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class NameDescComparator implements Comparator {
    
    final AlbumAdapter adapter;
    
    NameDescComparator(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final int compare(Object left, Object right) {
        TypeLocalPhoto coverLeft = (TypeLocalPhoto)left;
        TypeLocalPhoto coverRight = (TypeLocalPhoto)right;
        return coverRight.name.compareToIgnoreCase(coverLeft.name);
    }
}
