package app.core;

import android.media.MediaPlayer;

import com.jalvovia.ieltsfull.VocDetailActivity;

// Listener that starts playback when the player is prepared
public class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VocDetailActivity activity;
    public AudioPreparedListener(VocDetailActivity activity) { this.activity = activity; }
    @Override
    public void onPrepared(MediaPlayer mp) { activity.mediaPlayer.start(); }
}
