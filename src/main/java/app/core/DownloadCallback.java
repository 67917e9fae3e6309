package app.core;

import com.jalvovia.ieltsfull.VocDetailActivity;

import com.koushikdutta.async.future.FutureCallback;

// Download callback that plays the newly downloaded audio once download finishes
public class DownloadCallback implements FutureCallback {
    public final VocDetailActivity activity;
    /**
     * A Boolean; a null value would throw when unboxed in the check.
     */
    public final Boolean playWhenDone;
    public DownloadCallback(VocDetailActivity activity, Boolean playWhenDone) {
        this.activity = activity;
        this.playWhenDone = playWhenDone;
    }
    @Override
    public void onCompleted(Exception e, Object obj) {
        // Plays from audioFilePath rather than the callback's file, and only when the download
        // succeeded.
        if (e == null && playWhenDone) { activity.playAudio(activity.audioFilePath); }
    }
}
