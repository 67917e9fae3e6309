/* Stand-in for the ad network's SDK (see Ad): a full-screen ad, never loaded, so never shown. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends Ad {

    /**
     * Both arguments are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public boolean show() {
        return false;
    }
}
