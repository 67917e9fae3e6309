/*
 * Starts or stops recording by passing the controller's recording flag to toggleRecording, then
 * inverts the flag.
 */
package app.audio;

import android.view.View;

import com.jalvovia.ieltsfull.R;

public class RecordClickListener implements View.OnClickListener {

    public final AudioController controller;

    public RecordClickListener(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.toggleRecording(controller.recording);
        // After the call the flag is still false only on a stop click. The blink callback is
        // removed and the animator cancelled before the icon colour is reset, so no later
        // animation frame overwrites that colour.
        if (!controller.recording) {
            if (controller.handler != null) {
                controller.handler.removeCallbacks(controller.blinkTask);
                if (controller.colorAnimator != null)
                    controller.colorAnimator.cancel();
            }
            controller.recordButton.getIcon().colorRes(R.color.recordIcon);
        }
        controller.recording = !controller.recording;
    }
}
