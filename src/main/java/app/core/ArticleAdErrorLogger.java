/*
 * Ad listener for the article screen that only logs load errors under the tag "adserror". The
 * other callbacks do nothing, and the activity passed in is not kept.
 */
package app.core;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.jalvovia.ieltsfull.ArticleDetailActivity;

public class ArticleAdErrorLogger implements AdListener {
    public ArticleAdErrorLogger(ArticleDetailActivity activity) {
    }

    public void onError(Ad ad, AdError adError) {
        Log.d("adserror", "onError: " + adError.getErrorMessage());
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
