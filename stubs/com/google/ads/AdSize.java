// Stand-in for the legacy Google AdMob SDK's banner sizes.
package com.google.ads;

public enum AdSize {
    BANNER
}
