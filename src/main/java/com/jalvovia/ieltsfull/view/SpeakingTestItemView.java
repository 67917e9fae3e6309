/*
 * Shows one stored SpeakingTest as a row. setSpeakingTest fills the title, the date and five star
 * images from the record. playAudio either hands the record to a PlaySpeakingTest listener or
 * plays the record's audio file itself with a MediaPlayer. Delete removes the record through the
 * app's DAO session, deletes the audio file and detaches the row from its parent. The view fields
 * stay null until ButterKnife.bind in the constructor fills them, so every other method relies on
 * construction having bound the layout first.
 */
package com.jalvovia.ieltsfull.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvovia.ieltsfull.MyApp;
import com.jalvovia.ieltsfull.R;

import app.db.greendao.SpeakingTest;
import app.player.SoundCompletionListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One saved speaking attempt: its title, its score as stars and its date, with play and delete.
 */
public class SpeakingTestItemView extends RelativeLayout {

    /**
     * Holds the player made by the latest self-played playAudio call; each call creates a new
     * player and overwrites this reference.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set only by setSpeakingTest, which must be called before the play or delete icon is clicked,
     * since both handlers read the audio path from it.
     */
    public SpeakingTest speakingTest;
    /**
     * When this is null, playAudio plays the file in the row itself.
     */
    public PlaySpeakingTest listener;

    public TextView titleView;
    public TextView dateView;
    public ImageView imgStar1, imgStar2, imgStar3, imgStar4, imgStar5;

    /**
     * Plays an attempt for the screen that lists it.
     */
    public interface PlaySpeakingTest {
        /**
         * Receives the record held by the row whose play icon was clicked.
         */
        void play(SpeakingTest test);
    }

    public SpeakingTestItemView(Context context) {
        this(context, null);
    }

    public SpeakingTestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                .item_speaking_test, this, true);
        // Binding must follow the inflate call, because the binding looks up tvTitle, tvDate, the
        // stars and the two icons among the children just added, and it throws if any of them is
        // missing.
        ButterKnife.bind(this);
    }

    public void setSpeakingTest(SpeakingTest speakingTest) {
        this.speakingTest = speakingTest;
        titleView.setText(speakingTest.getTitle());
        if (speakingTest.getCreatedAt() != null) {
            // Locale.US keeps the digits fixed whatever the device language is. A null createdAt
            // leaves dateView with whatever text it already had.
            dateView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(speakingTest.getCreatedAt()));
        }
        // Star j is lit when j < score. A score of 3 lights stars 0 to 2 and dims 3 and 4; a score
        // of 0 or less dims all five; a score above 5 lights all five.
        List<ImageView> stars = Arrays.asList(imgStar1, imgStar2, imgStar3, imgStar4, imgStar5);
        for (int j = 0; j < stars.size(); j++) {
            stars.get(j).setImageResource(j < speakingTest.getScore() ? R.drawable.ic_favorate_on : R.drawable.ic_favorate_off);
        }
    }

    public void setListener(PlaySpeakingTest listener) {
        this.listener = listener;
    }

    public void playAudio(View view) {
        // The screen that lists the attempt plays it when it has set a listener; otherwise the row
        // plays the recording itself.
        if (listener != null) {
            listener.play(speakingTest);
            return;
        }
        // The clicked view is the play icon that the binding wires to this handler, so the cast
        // assumes an ImageView.
        ImageView imgPlay = (ImageView) view;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(speakingTest.getAudioPath());
            // prepare loads the file synchronously. A missing or unreadable path throws an
            // IOException here or in setDataSource, which is printed, and the icon is never
            // switched, since the switch comes after prepare.
            mediaPlayer.prepare();
            imgPlay.setImageResource(R.drawable.ic_sound_active);
            mediaPlayer.start();
            // The completion listener receives this row and the icon that was set to its active
            // image.
            mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this, imgPlay));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void Delete(View view) {
        // Removes the stored record, then its recording, then this row.
        ((MyApp) getContext().getApplicationContext()).getDaoSession().speakingTestDao.delete(speakingTest);
        // A file that is already gone makes File.delete return false without throwing, so the row
        // is still removed. The removeView cast assumes the row sits inside a ViewGroup.
        new File(speakingTest.getAudioPath()).delete();
        ((ViewGroup) getParent()).removeView(this);
    }
}
