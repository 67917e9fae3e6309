/* Stand-in for the ad network's SDK (see Ad): a banner's size. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90
}
