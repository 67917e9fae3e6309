/*
 * Drives the interstitial ad on the articles screen. When the ad loads, it is fetched from the
 * activity and shown at once. The activity's progressDialog is closed once the ad is displayed or
 * if it fails, so the waiting dialog never stays open in either case. Dismissal, click and
 * impression events are ignored.
 */
package app.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.jalvovia.ieltsfull.ListArticlesActivity;

public class ListArticlesInterstitialAdListener implements InterstitialAdListener {
    public final ListArticlesActivity activity;
    public ListArticlesInterstitialAdListener(ListArticlesActivity activity){
        this.activity=activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad shown here is the one returned by ListArticlesActivity.getInterstitialAd for this
        // activity.
        ListArticlesActivity.getInterstitialAd(activity).show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
