/*
 * Builds one word's page from the database row found by the id ending its data URI, then fills the
 * sentence rows from two further queries per sentence. Listener objects built in onCreate receive
 * this activity; playAudio runs a path through a fresh MediaPlayer, downloadAudio stores the
 * server's file under audioFilePath, speakWord speaks through a lazily made speech engine, and
 * showActions reveals the panel. The media player and, once made, the speech engine are released
 * in onDestroy.
 */
package com.jalvovia.ieltsfull;

import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvovia.ieltsfull.helper.Config;
import com.koushikdutta.ion.Ion;

import app.core.AudioCompletionListener;
import app.core.AudioPreparedListener;
import app.core.BaseAppActivity;
import app.core.ClearTextClickListener;
import app.core.DownloadCallback;
import app.core.MediaErrorListener;
import app.core.NoteTextWatcher;
import app.core.OpenAppStoreListener;
import app.core.OpenVocAppListener;
import app.core.ProBannerClickListener;
import app.core.PlayAudioClickListener;
import app.core.PostScrollTask;
import app.core.PronounceClickListener;
import app.core.TextViewList;
import app.core.TextViewToggleListener;
import app.core.VocDetailActionListener;
import app.audio.AppHelper;
import app.database.VocabularyDatabase;
import app.model.Sentence;
import app.model.Vocabulary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One word's page, opened from the search: word, meaning, pronunciation and sentences, the note
 * (stored as it is typed), the audio button and the actions panel. Its data URI ends with the
 * word id.
 */
public class VocDetailActivity extends BaseAppActivity {
    public VocabularyDatabase database;
    public Vocabulary vocabulary;

    public ScrollView scrollView;
    public ImageView playButton;
    /**
     * noteInput and editText refer to the same EditText, assigned in onCreate.
     */
    public EditText noteInput;
    public EditText editText;
    public LinearLayout actionsLayout;
    /**
     * The word, meaning, sentence and linked-word text views are collected here; the pronunciation
     * line is not.
     */
    public TextViewList textViews;

    public MediaPlayer mediaPlayer;
    /**
     * Stays null for a word without audio; otherwise set in onCreate to the storage directory plus
     * the audio name.
     */
    public String audioFilePath = null;
    public boolean audioLoaded = false;
    public boolean isPlaying = false;
    /**
     * Made on the first speakWord call and shut down in onDestroy.
     */
    public TextToSpeech tts;

    /**
     * toaster and helper are the same AppHelper instance.
     */
    public AppHelper toaster;
    public AppHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voc_detail);

        toaster = new AppHelper(this);
        helper = toaster;

        // The application's shared database is used when it has one; otherwise this screen creates
        // and opens its own.
        database = ((MyApp) getApplication()).getDatabase();
        if (database == null) {
            database = new VocabularyDatabase(this);
            database.createDatabase();
            database.open();
        }

        // The last path segment of the data URI is the word id.
        Cursor cursor = database.getVocabularyCursor(getIntent().getData().getLastPathSegment());
        vocabulary = database.cursorToVocabulary(cursor);
        cursor.close();

        setTitle(AppHelper.capitalize(vocabulary.word));

        scrollView = findViewById(R.id.scrollView);
        textViews = new TextViewList(this);

        TextView wordText = findViewById(R.id.voc_en);
        wordText.setText(Html.fromHtml(AppHelper.capitalize(vocabulary.word)));
        textViews.add(wordText);

        TextView meanText = findViewById(R.id.mean);
        meanText.setText(Html.fromHtml(AppHelper.capitalize(vocabulary.mean)));
        textViews.add(meanText);

        // Pronunciation between slashes unless it has them already, then the word type.
        String strtype = "";
        // Worked example: pronunciation kæt and type noun give <b>/kæt/</b> <small>(noun)</small>;
        // a pronunciation already holding a slash is bolded as it is, and one of a single
        // character is left out.
        if (vocabulary.pronunciation != null && vocabulary.pronunciation.length() > 1) {
            if (vocabulary.pronunciation.indexOf("/") == -1) {
                strtype += "<b>/" + vocabulary.pronunciation + "/</b> ";
            } else {
                strtype += "<b>" + vocabulary.pronunciation + "</b> ";
            }
        }
        if (vocabulary.type != null && vocabulary.type.length() > 0) {
            strtype += "<small>(" + vocabulary.type + ")</small>";
        }
        TextView typeText = findViewById(R.id.type);
        typeText.setText(Html.fromHtml(strtype));

        showSentences();

        // The note is stored on every edit; the clear label empties it.
        noteInput = findViewById(R.id.edNote);
        editText = noteInput;
        noteInput.setText(vocabulary.note);
        noteInput.addTextChangedListener(new NoteTextWatcher(this));
        findViewById(R.id.tvClear).setOnClickListener(new ClearTextClickListener(this));

        // A word with audio plays its stored file or the server's; one without is spoken.
        playButton = findViewById(R.id.play);
        mediaPlayer = new MediaPlayer();
        // The text null has four characters and so passes the length check, which is why it is
        // tested on its own; an audio name such as a.mp3 passes all three tests.
        if (vocabulary.audio != null && vocabulary.audio.length() > 3 && !vocabulary.audio.equals("null")) {
            audioFilePath = AppHelper.getStorageDir(this) + "/" + vocabulary.audio;
            playButton.setOnClickListener(new PlayAudioClickListener(this));
            // Fetches the file ahead of time without playing it, so a later tap may find it
            // stored.
            downloadAudio(false);
        } else {
            playButton.setOnClickListener(new PronounceClickListener(this));
        }

        actionsLayout = findViewById(R.id.actions);
        findViewById(R.id.showActions).setOnClickListener(new VocDetailActionListener(this));
        findViewById(R.id.openStore).setOnClickListener(new OpenAppStoreListener(this));
        findViewById(R.id.openVocApp).setOnClickListener(new OpenVocAppListener(this));
        findViewById(R.id.proBanner).setOnClickListener(new ProBannerClickListener(this));
    }

    /**
     * Each sentence of the word; a sentence that links other words shows them on a tap.
     */
    public void showSentences() {
        // The id is cast to int for this query.
        ArrayList<Sentence> sentences = database.getSentencesOfVocabulary((int) vocabulary.id);
        LinearLayout sentencesLayout = findViewById(R.id.sentences);
        sentencesLayout.removeAllViews();
        // With no sentences the heading is hidden and no rows are inflated.
        if (sentences.size() == 0) {
            findViewById(R.id.sentencesLbl).setVisibility(View.GONE);
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        for (Sentence sentence : sentences) {
            // Inflated unattached, with the layout only supplying layout parameters, so addView at
            // the end of the loop adds each row once.
            View rowView = inflater.inflate(R.layout.voc_detail_sentence, sentencesLayout, false);
            TextView sentenceText = rowView.findViewById(R.id.sentence);
            sentenceText.setText(Html.fromHtml(sentence.text));
            textViews.add(sentenceText);

            ArrayList<Vocabulary> vocs = database.getVocabulariesInSentence(sentence.id);
            // The current word is skipped just below, so a sentence needs more than one linked
            // word before there is another to show; for example three linked words, one of them
            // this word, give two lines of bold word, colon, meaning.
            if (vocs.size() > 1) {
                StringBuilder allVocs = new StringBuilder();
                for (Vocabulary voc : vocs) {
                    if (voc.id != vocabulary.id)
                        allVocs.append("<b>" + AppHelper.capitalize(voc.word) + "</b>")
                                .append(": ").append(voc.mean).append("<br>");
                }
                TextView moreVocsText = rowView.findViewById(R.id.moreVocs);
                moreVocsText.setText(Html.fromHtml(allVocs.toString()));
                textViews.add(moreVocsText);
                rowView.setOnClickListener(new TextViewToggleListener(this, moreVocsText));
            }
            sentencesLayout.addView(rowView);
        }
    }

    /**
     * Fetches the word's audio file from the server when it isn't stored yet.
     */
    public void downloadAudio(Boolean playWhenDone) {
        // Nothing is fetched without a network or when the file already exists; otherwise Ion
        // writes the response to audioFilePath and DownloadCallback receives playWhenDone.
        if (toaster.isNetworkConnected() && !new File(audioFilePath).exists()) {
            Ion.with(this)
                    .load(Config.ieltsKey + vocabulary.audio)
                    .write(new File(audioFilePath))
                    .setCallback(new DownloadCallback(this, playWhenDone));
        }
    }

    public void playAudio(String path) {
        // A player released after an error can't be reused, so each play takes a new one.
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
            mediaPlayer.setOnErrorListener(new MediaErrorListener(this, path));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once; the player is ready only when the prepared listener is
            // called, and a later failure arrives through the error listener along with the path.
            mediaPlayer.prepareAsync();
            // The button is marked selected as soon as preparation starts, and unmarked in either
            // catch when the source can't be set.
            playButton.setSelected(true);
        } catch (IOException e) {
            Log.e("playmp3", " IOException " + e.toString());
            playButton.setSelected(false);
        } catch (IllegalStateException e) {
            Log.e("playmp3", " IllegalStateException " + e.toString());
            playButton.setSelected(false);
        }
    }

    /**
     * word is final so the init callback, which may run after this method returns, can still speak
     * it.
     */
    public void speakWord(final String word) {
        // The engine initialises asynchronously, so the first word is spoken from its callback.
        if (tts == null) {
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // The language is set here because the engine takes no settings until it has
                    // initialised.
                    tts.setLanguage(Locale.US);
                    tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
                }
            });
        } else {
            tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
        }
        // The pressed state is cleared straight away, as no completion callback is set for speech
        // here.
        playButton.setPressed(false);
    }

    /**
     * Shows the actions panel and scrolls down to it.
     */
    public void showActions() {
        actionsLayout.setVisibility(View.VISIBLE);
        // Posted so the scroll runs after this call returns, once the panel made visible just
        // above has had a chance to be laid out.
        new Handler().post(new PostScrollTask(this));
    }

    @Override
    public void onDestroy() {
        // The player always exists, as onCreate makes one, while the speech engine exists only
        // once speakWord was called.
        mediaPlayer.release();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }
}
