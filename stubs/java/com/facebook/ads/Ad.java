/*
 * Stand-in for the ad network's SDK (com.facebook.ads), which can't be had here. Ads show nothing;
 * every load reports "no fill" to the ad's listener on the main thread after loadAd() returns.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class Ad {

    public AdListener listener;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** A destroyed ad reports nothing more to its listener. */
    public void destroy() {
        listener = null;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Ad.this, AdError.NO_FILL);
                }
            }
        });
    }
}
