/*
 * Runs a multiple-choice vocabulary quiz for one category. Each question shows a meaning with its
 * word blanked out and lists candidate words as radio buttons. showQuestion draws a random set
 * from the database, takes its first entry as the answer, shuffles, and counts the question. When
 * the set is empty, it opens ResultActivity with the score if questions were asked, or else offers
 * to reset progress. nextQuestion advances only while answered is true, and showQuestion resets
 * that flag. Audio comes from audioUrl through MediaPlayer when a network is available, else from
 * a TextToSpeech engine created on first use.
 */
package com.jalvovia.ieltsfull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import app.core.AnswerChoiceListener;
import app.core.AudioCompletionIconListener;
import app.core.BaseAppActivity;
import app.core.DismissAndOpenAppListener;
import app.core.ResetProgressDialogListener;
import app.core.FinishActivityListener;
import app.core.FinishDialogListener;
import app.core.OpenGrammarAppListener;
import app.core.SpeechPollTask;
import app.core.TestAudioErrorListener;
import app.core.TestAudioPreparedListener;
import app.core.TtsInitListener;
import app.audio.AppHelper;
import app.database.VocabularyDatabase;
import app.model.Category;
import app.model.Vocabulary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class testActivity extends BaseAppActivity {
    /**
     * Static, so all instances share it. It holds either the application's database or one opened
     * here, and onDestroy tells the two apart by comparing it with app.getDatabase().
     */
    public static VocabularyDatabase database;

    public Toolbar toolbar;
    public ActionBar actionBar;

    public TextView questionMeanText;
    public ImageView playButton;
    public ImageView nextButton;
    public TextView resultText;
    public RadioGroup answersGroup;
    public RelativeLayout wordMeanLayout;

    public MediaPlayer mediaPlayer;

    public Vocabulary currentVocab;

    /**
     * Set after the first question is drawn. showExitDialog uses it for its 240000 ms threshold.
     */
    public Long startTime;

    /**
     * showQuestion resets this to null for every question, and playCorrect treats null as "no
     * remote audio".
     */
    public String audioUrl = null;
    public int catId = 0;

    public int correctCount = 0;
    /**
     * Incremented when a question is shown, not when it is answered, so the running score counts
     * the current question.
     */
    public int questionCount;
    public Boolean answered = false;
    public Handler handler;
    public TextToSpeech tts;

    public MyApp app;

    public AppHelper toaster;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        app = ((MyApp) getApplication());

        // Falls back to a VocabularyDatabase owned by this activity when the application has none.
        database = app.getDatabase();
        if (database == null) {
            try {
                database = new VocabularyDatabase(this);

                database.createDatabase();
                database.open();
            } catch (Exception e) {
            }
        }

        toaster = new AppHelper(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        Intent intent = getIntent();
        catId = intent.getIntExtra("catId", 0);

        questionMeanText = findViewById(R.id.qmean);
        wordMeanLayout = findViewById(R.id.wpmean);
        playButton = findViewById(R.id.play);
        nextButton = findViewById(R.id.next);

        IconicsDrawable icon = new IconicsDrawable(this);
        icon.color(getResources().getColor(R.color.correct));
        icon.sizeDp(60);
        icon.icon(GoogleMaterial.Icon.gmd_forward);
        nextButton.setImageDrawable(icon);

        resultText = findViewById(R.id.cresult);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
        }

        showQuestion();

        startTime = System.currentTimeMillis();
    }

    public void showQuestion() {
        // The category is looked up again for every question to set the toolbar title.
        Category category = database
                .getCategory(Long.valueOf(catId));
        actionBar.setTitle(category.title + " - Test");

        answered = false;

        // One list holds both the answer and the distractors. Its size decides which branch below
        // runs.
        ArrayList<Vocabulary> vocabularies = database
                .getRandomVocabularies(catId);

        answered = false;

        wordMeanLayout.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        audioUrl = null;

        nextButton.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);

        answersGroup = findViewById(R.id.answers);
        answersGroup.removeAllViews();

        RelativeLayout resetAll = findViewById(R.id.resetAll);
        playButton.setVisibility(View.GONE);

        final TextView wordsLbl = findViewById(R.id.answerLbl);
        if (vocabularies
                .size() == 0) {
            wordsLbl.setVisibility(View.GONE);
            resetAll.setVisibility(View.VISIBLE);

            // An empty set after at least one question means the category is done for this
            // session. The score goes to ResultActivity, and this activity stays open beneath it.
            if (questionCount > 0) {
                Intent intent = new Intent(this, ResultActivity.class);
                intent.putExtra("total", questionCount);
                intent.putExtra("correct", correctCount);
                intent.putExtra("title", category.title);

                startActivity(intent);

                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                return;
            }

            String result = "";
            if (questionCount > 0) {
                result = "Your score is:" + correctCount + "/" + questionCount + "\n";
            }
            result = result
                    + "You completed all vocabularies test of this topic.\nPlease learn and test other topic.";

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Test Completed!");
            builder.setMessage(result);
            builder.setPositiveButton("OK", new FinishActivityListener(this));
            // "Reset All!" clears progress through ResetProgressDialogListener, while "OK" closes the
            // activity.
            builder.setNegativeButton("Reset All!", new ResetProgressDialogListener(this));

            builder.create().show();

            return;
        }

        resetAll.setVisibility(View.GONE);
        wordMeanLayout.setVisibility(View.VISIBLE);
        wordsLbl.setVisibility(View.VISIBLE);

        if (vocabularies
                .size() > 0) {
            // The answer is taken before the shuffle below, so its position among the buttons is
            // random.
            Vocabulary correctVocab = vocabularies.get(0);
            currentVocab = correctVocab;

            // The running score then reads, for example, "3/4" when the first three were right and
            // the fourth is on screen.
            questionCount++;

            // The word is blanked out of its own meaning so the meaning doesn't reveal the answer.
            String mean = correctVocab.mean.replace(correctVocab.word, " ____ ");
            questionMeanText.setText(Html.fromHtml(toaster.capitalize(mean)));

            ((TextView) findViewById(R.id.result)).setText(
                    "Your result is: " + correctCount + "/" + questionCount);

            // Seeding from nanoTime gives a different order on each call.
            Collections.shuffle(vocabularies, new Random(System.nanoTime()));

            for (Vocabulary choice : vocabularies) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(Html.fromHtml(toaster.capitalize(choice.word)));
                // Each listener receives both its own choice and the correct entry, so it can
                // compare them.
                radioButton.setOnClickListener(new AnswerChoiceListener(this, choice, correctVocab));
                answersGroup.addView(radioButton);
            }
        }
    }

    public void nextQuestion(View v) {
        if (answered) {
            showQuestion();
        } else {
            toaster.showToast("Please choose your answer first!");
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public void showExitDialog() {
        if (tts != null) {
            try {
                tts.stop();
            } catch (Exception e) {
            }
        }

        // Within 240000 ms (four minutes) of the first question, back closes the activity
        // directly. Only longer sessions see the dialog.
        if (System.currentTimeMillis() - startTime < 240000) {
            finish();
            return;
        }

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_layout);

        dialog.setTitle("Improve your grammar???");

        RelativeLayout englishgrammar = dialog.findViewById(R.id.englishgrammar);
        ImageView image = englishgrammar.findViewById(R.id.image);
        TextView text = englishgrammar.findViewById(R.id.text);
        text.setText("Learn and Test English Grammar - Free!");
        image.setImageResource(R.drawable.ic_english_grammar);
        englishgrammar.setOnClickListener(new OpenGrammarAppListener(this));

        RelativeLayout englishlistening = dialog.findViewById(R.id.englishlistening);
        englishlistening.setVisibility(View.GONE);

        Button btnOpen = dialog.findViewById(R.id.dialogButtonOK);
        // The button label becomes "Learn Now" only when that package has a launch intent on the
        // device.
        if (this.toaster.activity.getPackageManager()
                .getLaunchIntentForPackage("com.example.englishgrammar") != null) {
            btnOpen.setText("Learn Now");
        }
        btnOpen.setOnClickListener(new DismissAndOpenAppListener(this, dialog));

        Button btnCancel = dialog.findViewById(R.id.dialogButtonCancel);
        btnCancel.setOnClickListener(new FinishDialogListener(this, dialog));

        dialog.show();
    }

    /**
     * Prefers the remote audio URL. With no URL or no network, or if starting playback throws, it
     * falls back to text-to-speech, and on an exception the button is hidden as well.
     */
    public void playCorrect(View v) {
        try {
            if (audioUrl != null && audioUrl != "" && isNetworkAvailable()) {
                playButton.setImageResource(R.drawable.ic_audio_on);

                playAudio(audioUrl);
                return;
            }
        } catch (Exception e) {
            v.setVisibility(View.GONE);
        }
        repeatSpeech();
    }

    public final void repeatSpeech() {
        speakWord();
    }

    public void playAudio(String url) {
        if (isNetworkAvailable()) {
            try {
                // reset returns the player to its idle state, so a new data source can be set even
                // if a clip is already loaded or playing.
                mediaPlayer.reset();
                mediaPlayer.setOnCompletionListener(new AudioCompletionIconListener(this
                        ));

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(url);
                // prepareAsync returns immediately, and TestAudioPreparedListener is notified once
                // the clip is ready.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new TestAudioPreparedListener(this));

                mediaPlayer.setOnErrorListener(new TestAudioErrorListener(this));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void speakWord() {
        playButton.setImageResource(R.drawable.ic_audio_on);
        // The engine initializes asynchronously, so the first call speaks nothing directly and
        // instead posts a SpeechPollTask to run after 500 ms. Later calls speak at once, and
        // QUEUE_FLUSH drops any utterance still queued.
        if (tts == null) {
            tts = new TextToSpeech(this, new TtsInitListener(this));
            handler = new Handler();
            handler.postDelayed(new SpeechPollTask(this), 500L);
        } else {
            tts.speak(currentVocab.word, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
        if (tts != null) {
            // handler is created only together with tts, so the tts check also guards it. Pending
            // poll tasks are removed before the engine shuts down.
            handler.removeCallbacksAndMessages(null);
            tts.shutdown();
        }
        // Only a database opened here is closed; the application's stays open.
        if (database != app.getDatabase()) {
            database.helper.close();
        }
    }

    public void resetProgress() {
        // Zeroing both counters makes the next question read as 1 of a new session. setTested(0L,
        // 0) runs before showQuestion draws again.
        questionCount = 0;
        correctCount = 0;
        database.setTested(0L, 0);
        showQuestion();
    }

    public void resetAll(View v) {
        resetProgress();
        // The clicked view is hidden after the reset.
        v.setVisibility(View.GONE);
    }
}
