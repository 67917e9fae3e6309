/*
 * When the media player finishes, shows the audio-off icon and clears the fragment's playing flag,
 * so the next listen click can start audio again. Any exception is ignored.
 */
package app.core;

import android.media.MediaPlayer;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.VocFragment;

public class WordPageAudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VocFragment fragment;

    public WordPageAudioCompletionListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            this.fragment.playIcon.setImageResource(R.drawable.ic_audio_off);
            this.fragment.audioPlaying = false;
        } catch (Exception ex) {

        }
    }
}
