/*
 * When the recorded file finishes playing, resets the play icon and sets playReady to true. The
 * next click then starts playback again instead of taking the stop path.
 */
package app.audio;

import android.media.MediaPlayer;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final AudioController controller;

    public PlaybackCompletionListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        controller.playButton.getIcon().icon(FontAwesome.Icon.faw_play_circle_o);
        controller.playReady = true;
    }
}
