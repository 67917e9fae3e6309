package app.core;

import android.media.MediaPlayer;
import android.util.Log;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.testActivity;

// OnErrorListener for test screen audio; releases the player and resets the icon
public class TestAudioErrorListener implements MediaPlayer.OnErrorListener {
    public final testActivity activity;
    public TestAudioErrorListener(testActivity activity) { this.activity = activity; }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The icon is reset before release, so it still updates if release throws.
        activity.playButton.setImageResource(R.drawable.ic_audio_off);
        // Any exception from release is swallowed, for example when the player is already
        // released.
        try { activity.mediaPlayer.release(); } catch (Exception ignored) {}
        Log.e("play media", " play media error");
        // Returning false also triggers the completion listener.
        return false;
    }
}
