/*
 * Ad listener for the IELTS screen that only logs load errors under the tag "IeltsVocabularies".
 * The other callbacks do nothing, and the activity passed in is not kept.
 */
package app.core;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.jalvovia.ieltsfull.IELTSActivity;

public class IeltsAdErrorLogger implements AdListener {
    public IeltsAdErrorLogger(IELTSActivity activity) {
    }

    public void onError(Ad ad, AdError adError) {
        Log.d("IeltsVocabularies", "onError: " + adError.getErrorMessage());
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
