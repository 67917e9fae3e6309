/*
 * Drives the interstitial ad on the vocabulary pager. When the ad loads it is fetched from the
 * fragment and shown. The fragment's loader spinner is closed when the ad is displayed or fails.
 * The page change listener creates that spinner.
 */
package app.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class VocInterstitialAdListener implements InterstitialAdListener {
    public final VocPagerFragment fragment;
    public VocInterstitialAdListener(VocPagerFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // fragment.loader must already be set before the ad is displayed or fails.
        fragment.loader.dismiss();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        fragment.loader.dismiss();
    }

    @Override
    public void onAdLoaded(Ad ad) {

        VocPagerFragment.getInterstitialAd(fragment).show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
