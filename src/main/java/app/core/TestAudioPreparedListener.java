package app.core;

import android.media.MediaPlayer;

import com.jalvovia.ieltsfull.testActivity;

// Starts playback when the MediaPlayer in testActivity is prepared
public class TestAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final testActivity activity;
    public TestAudioPreparedListener(testActivity activity) { this.activity = activity; }
    @Override
    public void onPrepared(MediaPlayer mp) { activity.mediaPlayer.start(); }
}
