/*
 * Records microphone audio to a fixed .3gp file and plays it back, driving two icon buttons.
 * RecordClickListener and PlayClickListener pass the flags recording and playReady to
 * toggleRecording and togglePlayback, then invert those flags, so each button alternates between
 * start and stop. While recording, a Handler keeps running BlinkRunnable, which animates the
 * record icon through colorAnimator. The play button stays disabled until a recording stops
 * successfully, and counters stored through AppHelper limit how often the hint toasts appear.
 */
package app.audio;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.view.IconicsImageView;
import com.jalvovia.ieltsfull.R;

import java.io.File;
import java.io.IOException;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class AudioController {

    public IconicsImageView playButton = null;
    public MediaPlayer mediaPlayer = null;
    public IconicsImageView recordButton = null;
    public MediaRecorder recorder = null;
    public AppHelper prefs;
    /**
     * Argument for the next togglePlayback call: true starts playback and false stops it.
     */
    public boolean playReady = true;
    /**
     * Argument for the next toggleRecording call: true starts recording and false stops it.
     */
    public boolean recording = true;
    public String filePath;
    public Context context;
    public Handler handler;
    public ValueAnimator colorAnimator;
    public boolean blinkState = false;
    /**
     * Set only when a recording starts. RecordClickListener removes it from the handler when
     * recording stops.
     */
    public Runnable blinkTask;

    public AudioController(Context context, View view, String fileName, AppHelper prefs) {

        // The recording target is the external storage root plus fileName with a .3gp suffix; for
        // example, "take1" gives <root>/take1.3gp.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        filePath += "/"+fileName+".3gp";

        recordButton = view.findViewById(R.id.recordAudio);
        recordButton.setOnClickListener(new RecordClickListener(this));
        recordButton.getIcon().icon(FontAwesome.Icon.faw_microphone);

        playButton = view.findViewById(R.id.playRecordedAudio);
        playButton.setOnClickListener(new PlayClickListener(this));
        playButton.getIcon().icon(FontAwesome.Icon.faw_play_circle_o);

        File file = new File(filePath);
        // When no earlier recording exists there is nothing to play, so the play button starts
        // greyed out and disabled.
        if (!file.exists()) {
            playButton.getIcon().colorRes(R.color.divider);
            playButton.setEnabled(false);
        }

        this.prefs = prefs;
        this.context = context;
    }

    /**
     * With true, builds a fresh MediaPlayer on filePath, prepares it synchronously and starts it.
     * With false, releases the player made by the previous true call, which must exist.
     */
    public void togglePlayback(boolean ready) {
        if (ready) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                Log.e("AudioRecordTest", "prepare() failed");
            }
        } else {

            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void toggleRecording(boolean record) {

        if (record) {
            // If either permission is missing, both are requested and nothing is recorded on this
            // call.
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))  // check if permission isnt granted
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            else {
                // MediaRecorder needs this order: the source, then the format, then the output
                // file and encoder, and only after those prepare and start.
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setOutputFile(filePath);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // The count is read before it is incremented, so this hint shows for the first
                // three recordings, at counts 0, 1 and 2.
                if (prefs.getIntPrefOrZero("record_count") < 3)
                    prefs.showToast("Recording audio, click on mic icon to stop!");
                prefs.putIntPref("record_count", prefs.getIntPref("record_count", 0) + 1);

                handler = new Handler();
                colorAnimator = new ValueAnimator();
                blinkTask = new BlinkRunnable(this);
                // A delay of 0 runs the first blink at once; from then on BlinkRunnable reposts
                // itself.
                handler.postDelayed(blinkTask, 0);

                try {
                    // start runs only when prepare succeeds.
                    recorder.prepare();
                    recorder.start();
                } catch (IOException e) {
                    Log.e("AudioRecordTest", "prepare() failed");
                }

                playButton.getIcon().colorRes(R.color.divider);
                playButton.setEnabled(false);
            }
        } else {

            // If stop fails the recorder is still released and the partial file is deleted; the
            // play button then stays disabled.
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
                playButton.getIcon().colorRes(R.color.recordIcon);
                playButton.setEnabled(true);
                // The count was already incremented at start, so after recordings one to three it
                // is 1 to 3 and this hint shows as well. From the fourth recording on the count is
                // 4 or more, and the hint no longer shows.
                if (prefs.getIntPrefOrZero("record_count") < 4)
                    prefs.showToast("Audio is recorded, click on play icon to listen!");
            } catch (Exception err) {
                if (recorder != null)
                    recorder.release();
                recorder = null;
                File file = new File(filePath);
                file.delete();
            }
        }
    }
}
