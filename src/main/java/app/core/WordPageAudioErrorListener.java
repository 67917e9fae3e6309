/*
 * On a media player error, releases the fragment's player, shows the audio-off icon and logs the
 * failing path.
 */
package app.core;

import android.media.MediaPlayer;
import android.util.Log;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.VocFragment;

public class WordPageAudioErrorListener implements MediaPlayer.OnErrorListener {
    public final VocFragment fragment;
   public final String audioPath;
   public WordPageAudioErrorListener(VocFragment fragment, String audioPath) {
        this.fragment = fragment;
        this.audioPath = audioPath;
    }

    public boolean onError(MediaPlayer mp, int what, int extra)  {
        fragment.mediaPlayer.release();
        fragment.playIcon.setImageResource(R.drawable.ic_audio_off);
        Log.e("play media", " play media error" + this.audioPath);
        // Returning false tells the media player that this listener did not handle the error.
        return false;
    }
}
