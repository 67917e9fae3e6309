/*
 * Click handler that plays a vocabulary entry's audio. A local file at the fragment's audio path
 * is played if it exists. Otherwise, if the network is connected, the first click streams audio
 * from an address built from Config.ieltsKey and the entry's audio name, and later clicks resume
 * the fragment's media player. With no file and no network, it only shows a toast.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.helper.Config;

import java.io.File;

public class ListenClickListener implements View.OnClickListener {
    public final VocFragment fragment;

    public ListenClickListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.playIcon.setImageResource(R.drawable.ic_audio_on);
        boolean audioExists = (new File(this.fragment.audioPath)).exists();
        if (audioExists) {
            this.fragment.playAudio(this.fragment.audioPath);
        } else if (!this.fragment.prefs.isNetworkConnected()) {
            this.fragment.prefs.showToast("please connect to internet to listen to this audio!");
        } else {
            // Nothing here resets audioStreamed, so only the first click builds a new stream.
            if (!this.fragment.audioStreamed) {
                this.fragment.audioStreamed = true;
                this.fragment.playAudio(Config.ieltsKey + this.fragment.vocabulary.audio);
            } else {
                // A click while audio is already playing does nothing.
                if (!this.fragment.prefs.isNetworkConnected() || this.fragment.audioPlaying) {
                    return;
                }

                this.fragment.mediaPlayer.start();
            }

            // Set on both the stream path and the resume path, but not when a local file is
            // played.
            this.fragment.audioPlaying = true;
        }

    }
}
