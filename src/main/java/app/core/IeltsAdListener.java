/*
 * Interstitial ad listener for the IELTS screen. It shows the interstitial once it has loaded, and
 * it tells the activity's ad callback the ad is finished on display or on error.
 */
package app.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.jalvovia.ieltsfull.IELTSActivity;

public class IeltsAdListener implements InterstitialAdListener {
    public final IELTSActivity activity;

    public IeltsAdListener(IELTSActivity activity) {
        this.activity = activity;
    }

    /**
     * Finish is reported on display, not on dismissal, so the screen goes on while the ad is still
     * showing.
     */
    public void onInterstitialDisplayed(Ad ad) {
        this.activity.adCallback.onAdFinished();
    }

    public void onInterstitialDismissed(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
        this.activity.adCallback.onAdFinished();
    }

    public void onAdLoaded(Ad ad) {
        IELTSActivity.getInterstitialAd(this.activity).show();
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
