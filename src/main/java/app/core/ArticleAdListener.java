/*
 * Interstitial ad listener for the article screen. It shows the interstitial once it has loaded,
 * and it reports the ad as finished to the activity's ad callback on display or on error.
 */
package app.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.jalvovia.ieltsfull.ArticleDetailActivity;

public class ArticleAdListener implements InterstitialAdListener {
    public final ArticleDetailActivity activity;

    public ArticleAdListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Finish is reported on display, not on dismissal, so the activity goes on while the ad is
     * still showing.
     */
    public void onInterstitialDisplayed(Ad ad) {
        activity.adCallback.onAdFinished();
    }

    public void onInterstitialDismissed(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
        this.activity.adCallback.onAdFinished();
    }

    public void onAdLoaded(Ad ad) {
        ArticleDetailActivity.getInterstitialAd(this.activity).show();
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
