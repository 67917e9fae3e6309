/*
 * Ad listener whose only action is to log the error message under the "adserror" tag when an ad
 * fails. The load, click and impression callbacks do nothing, and the activity passed to the
 * constructor is not kept.
 */
package app.core;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.jalvovia.ieltsfull.ListArticlesActivity;

public class ListArticlesAdErrorLogger implements AdListener {

    public ListArticlesAdErrorLogger(ListArticlesActivity activity) {
    }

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
