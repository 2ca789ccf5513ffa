/*
 * Orders PhotoItems by name, ignoring case, or by sender name when the activity's fbType is 101;
 * the type is checked on every comparison.
 */
package com.tw.renlevio;

import java.util.Comparator;

final class AscComparator implements Comparator {
	final PhotoGridAdapter2 owner;
    AscComparator(PhotoGridAdapter2 owner) {
        this.owner = owner;
    }
    @Override
    public final int compare(Object a, Object b) {
        PhotoItem o1 = (PhotoItem) a;
        PhotoItem o2 = (PhotoItem) b;
        if (this.owner.activity.fbType == 101) {
        	return o1.fromName.compareToIgnoreCase(o2.fromName);
        } else {
        	return o1.name.compareToIgnoreCase(o2.name);
        }
    }
}
