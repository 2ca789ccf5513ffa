/*
 * Mirrors AscComparator with the operands swapped, so PhotoItems sort in descending name order,
 * ignoring case, or by sender name when fbType is 101.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class DescComparator implements Comparator {
	final PhotoGridAdapter2 owner;
    DescComparator(PhotoGridAdapter2 owner) {
        this.owner = owner;
    }
    @Override
    public final int compare(Object a, Object b) {        
        PhotoItem o1 = (PhotoItem) a;
        PhotoItem o2 = (PhotoItem) b;
        if (this.owner.activity.fbType == 101) {
        	return o2.fromName.compareToIgnoreCase(o1.fromName);
        } else {
        	return o2.name.compareToIgnoreCase(o1.name);
        }
    } 
}
