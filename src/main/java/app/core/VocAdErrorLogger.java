package app.core;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Vocabulary-pager listener that only logs ad errors; the fragment argument is not stored.
 */
public class VocAdErrorLogger implements AdListener {

    public VocAdErrorLogger(VocPagerFragment pagerFragment) {
    }

    /**
     * Errors are just logged with their message; there is no retry and no user feedback.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        // Ad error callback
        Log.d("adserror","onError: "+error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ad loaded callback
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }
}
