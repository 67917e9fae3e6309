package app.core;

import com.jalvovia.ieltsfull.VocFragment;

import com.koushikdutta.async.future.FutureCallback;

import java.io.File;

/**
 * Download callback that plays the fragment's audio once the download completes, if asked to.
 */
public class AudioDownloadCallback implements FutureCallback<File> {
    public final VocFragment fragment;
    public final Boolean playAfterLoad;

    public AudioDownloadCallback(VocFragment fragment, Boolean playAfterLoad) {
        this.fragment = fragment;
        this.playAfterLoad = playAfterLoad;
    }

    public void onCompleted(Exception ex, File result) {
        // Plays only when the download succeeded; a Boolean that is null here would throw while
        // unboxing.
        if (ex == null && playAfterLoad) {
            // Plays from the fragment's stored path, not from the returned file.
            fragment.playAudio(this.fragment.audioPath);
        }
    }
}
