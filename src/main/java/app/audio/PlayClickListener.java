/*
 * Toggles playback using the controller's playReady flag. It shows a stop icon after starting and
 * a play icon after stopping, then inverts the flag for the next click.
 */
package app.audio;

import android.view.View;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;

public class PlayClickListener implements View.OnClickListener {

    public final AudioController controller;

    public PlayClickListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.togglePlayback(controller.playReady);
        if (controller.playReady)
            controller.playButton.getIcon().icon(FontAwesome.Icon.faw_stop_circle_o);
        else
            controller.playButton.getIcon().icon(FontAwesome.Icon.faw_play_circle_o);

        controller.playReady = !controller.playReady;
    }
}
