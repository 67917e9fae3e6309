/*
 * Shows one vocabulary entry for practice. onCreate opens the vocabulary database and loads the
 * entry whose id came in the launching intent. It renders that entry's meaning and lays the word's
 * letters out, shuffled, as tappable tiles, each handled by a LetterClickListener that holds this
 * activity and its letter. Audio is governed by the "enable_audio" preference: playSound and
 * updateAudioIcon read it, and enableAudio flips it. rememberThisVoc marks the entry learned and
 * closes the screen, and onDestroy closes the database helper that onCreate opened.
 */
package com.jalvovia.ieltsfull;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import app.core.BaseAppActivity;
import app.core.LetterClickListener;
import app.database.VocabularyDatabase;
import app.audio.AppHelper;
import app.model.Vocabulary;

import java.io.IOException;
import java.util.Random;

import org.apmem.tools.layouts.FlowLayout;

public class LearnVocabularyActivity extends BaseAppActivity {

    public VocabularyDatabase dbHelper;
    public Vocabulary vocabulary;
    public TextView descriptionView;
    public Toolbar toolbar;
    public String word;
    public TextView typeLabel;
    public static final Long DURATION = 4000L;
    private Long id = 0L;
    public int index = 0;
    public StringBuilder buffer = new StringBuilder();
    public AppHelper settings;

    /**
     * Plays a named asset only while "enable_audio" is on, which it is by default; an I/O error
     * while opening or preparing is printed and that sound is skipped.
     */
    public void playSound(String name) {
        boolean canSound = settings.getBooleanPref("enable_audio", true);
        if (canSound) {
            try {
                AssetFileDescriptor afd = getAssets().openFd(name);
                // A new MediaPlayer is created on every call and releases itself once it has played.
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                player.setOnCompletionListener(MediaPlayer::release);
                // prepare is synchronous, so start runs only once the data source is ready.
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void enableAudio(View v) {
        // Flips the stored flag, treating a missing value as true, so the first tap on a fresh
        // install turns audio off; the icon is redrawn at once to match.
        settings.putBooleanPref("enable_audio", !settings.getBooleanPref("enable_audio", true));
        updateAudioIcon();
    }

    public void rememberThisVoc(View v) {
        dbHelper.markLearned(vocabulary.id);
        finish();
    }

    /**
     * Sets a 20dp volume-up icon in dark green while audio is on and a volume-off icon in red
     * while it is off; any exception while styling is swallowed and the drawable is still set on
     * the button.
     */
    public final void updateAudioIcon() {
        ImageView audioButton = findViewById(R.id.audio);
        IconicsDrawable icon = new IconicsDrawable(this);
        icon.sizeDp(20);
        try {
            int color;
            if (settings.getBooleanPref("enable_audio", true)) {
                icon.icon(FontAwesome.Icon.faw_volume_up);
                color = 0xFF006400;
            } else {
                icon.icon(FontAwesome.Icon.faw_volume_off);
                color = 0xFFff0000;
            }
            icon.color(color);
        }
        catch (Exception ex)
        {

        }
        audioButton.setImageDrawable(icon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learn_vocabulary);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar();

        settings = new AppHelper(this);

        try {
            dbHelper = new VocabularyDatabase(LearnVocabularyActivity.this);
            dbHelper.createDatabase();
            dbHelper.open();

        } catch (Exception e) {

        }

        Intent intent = getIntent();
        // A launch without an "id" extra falls back to entry 1.
        id = intent.getLongExtra("id", 1);

        vocabulary = dbHelper.getVocabulary(id);

        word = vocabulary.word;

        typeLabel = findViewById(R.id.typeVoc);

        descriptionView = findViewById(R.id.vocDescription);

        updateAudioIcon();


        // The meaning is stored as HTML, so it is rendered through Html.fromHtml instead of shown
        // as raw text.
        descriptionView.setText(Html.fromHtml(vocabulary.mean));

        FlowLayout frame = findViewById(R.id.container_test);

        // The shuffle works on a copy, so the word field keeps the original spelling.
        StringBuilder sb = new StringBuilder(word);
        Random rand = new Random();

        // Swaps each position i with a random index in [0, i), so the element never stays put, down
        // to i = 1, which exchanges positions 0 and 1. For "cat": i = 2 swaps 't' with 'c' or 'a',
        // then i = 1 swaps the first two.
        for (int i = sb.length() - 1; i > 0; i--) {
            int index = rand.nextInt(i);
            // Simple swap
            char letter = sb.charAt(index);
            sb.setCharAt(index, sb.charAt(i));
            sb.setCharAt(i, letter);
        }

        String result = sb.toString();

        // One tile per letter: the shuffled string has the same length as word, so charAt(i) stays
        // in range; click sounds are turned off on each tile.
        for (int i = 0; i < word.length(); i++) {
            LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_char_test, null);
            TextView button = itemView.findViewById(R.id.text);
            button.setSoundEffectsEnabled(false);
            Character character = result.charAt(i);
            button.setText(character.toString());
            frame.addView(itemView);
            button.setOnClickListener(new LetterClickListener(this, character));
        }
    }

    /**
     * Hides the tapped view itself and reveals the meaning in its place.
     */
    public void showMean(View v) {
        v.setVisibility(View.GONE);
        descriptionView.setVisibility(View.VISIBLE);
    }

    public void closeAcrivity(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database helper opened in onCreate.
        dbHelper.helper.close();
    }


    /**
     * Opens a chooser for a mailto intent with a preset subject.
     */
    public void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@app.example", null));

        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Email - English Vocabulary (PicVoc)!");

        startActivity(Intent.createChooser(emailIntent,
                "Please enter your message!!!"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_learn_typing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_contact:
                sendFeedbackEmail();
                return true;
            case R.id.action_site:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
