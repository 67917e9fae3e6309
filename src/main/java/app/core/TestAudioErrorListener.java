package app.core;

import android.media.MediaPlayer;
import android.util.Log;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.testActivity;

// OnErrorListener for test screen audio; resets the player and the icon, then speaks the word
public class TestAudioErrorListener implements MediaPlayer.OnErrorListener {
    public final testActivity activity;
    public TestAudioErrorListener(testActivity activity) { this.activity = activity; }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The icon is reset before the player, so it still updates if reset throws.
        activity.playButton.setImageResource(R.drawable.ic_audio_off);
        // The player is reset, not released, so the next word's audio can use it; any exception
        // from reset is swallowed.
        try { activity.mediaPlayer.reset(); } catch (Exception ignored) {}
        Log.e("play media", " play media error");
        activity.repeatSpeech();
        // Returning false also triggers the completion listener.
        return false;
    }
}
