/*
 * Adds a new vocabulary entry, or edits an existing one, with an optional example sentence in the
 * local VocabularyDatabase, then sends the entry to a remote endpoint. onCreate reads catId and
 * vocId from the intent and opens the database, finishing the activity if that throws. In edit
 * mode it fills the three inputs, and it gives the save button a SaveVocabularyClickListener built
 * on this activity. saveVocabulary stores the sentence and the word and links them to each other
 * and to the category. It reuses vocId and exampleId when they are set and otherwise allocates new
 * ids above the table maximum. onDestroy closes the database helper.
 */
package com.jalvovia.ieltsfull;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import app.core.SaveVocabularyClickListener;
import app.core.BaseAppActivity;
import app.audio.AppHelper;
import app.database.VocabularyDatabase;
import app.model.Sentence;
import app.model.Vocabulary;

import java.util.ArrayList;

public class addVocActivity extends BaseAppActivity {

    public Toolbar toolbar;
    public ActionBar actionBar;

    public CharSequence title;

    public Vocabulary selectedVocab;

    /**
     * Defaults to 0 when the intent has no "catId" extra. Only a positive value links the word to
     * a category and triggers the upload.
     */
    public Long catId;
    /**
     * 0 marks a new entry and any other value marks edit mode. saveVocabulary allocates a fresh id
     * when this is 0 or less.
     */
    public int vocId;

    public EditText wordInput;
    public EditText meanInput;
    public EditText exampleInput;

    /**
     * Stays 0 until an existing sentence is loaded or a new sentence id is allocated. While it is
     * 0, no sentence link is made.
     */
    public Long exampleId = 0L;

    public AppHelper toaster;

    public VocabularyDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "Add New Vocabulary";

        toaster = new AppHelper(this);

        setContentView(R.layout.activity_add_voc);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        Intent intent = getIntent();
        catId = intent.getLongExtra("catId", 0L);
        vocId = intent.getIntExtra("vocId", 0);

        try {
            database = new VocabularyDatabase(this);

            database.createDatabase();
            database.open();
        } catch (Exception e) {
            toaster.showToast("Unable to open your vocabulary!");
            finish();
            return;
        }

        setupActionBar();

        wordInput = findViewById(R.id.word);
        meanInput = findViewById(R.id.mean);
        exampleInput = findViewById(R.id.example);

        findViewById(R.id.button1).setOnClickListener(new SaveVocabularyClickListener(this));

        // Edit mode: prefill the inputs from the stored entry and its first linked sentence. That
        // sentence's id is kept so a save overwrites it instead of adding a new
        // one.
        if (vocId != 0) {
            selectedVocab = database.getVocabulary(Long.valueOf(vocId));
            wordInput.setText(selectedVocab.word);
            meanInput.setText(selectedVocab.mean);

            ArrayList<Sentence> sentences = database
                    .getSentencesOfVocabulary((int) selectedVocab.id);

            if (sentences.size() > 0) {
                exampleInput.setText(sentences.get(0).text);
                exampleId = sentences.get(0).id;
            }
        }
    }

    public void saveVocabulary() {
        String word = wordInput.getText().toString();
        String mean = meanInput.getText().toString();
        String example = exampleInput.getText().toString();

        if (word != null) {
            // Spaces are removed before the length check, so a word or meaning made only of spaces
            // counts as empty and falls through to the prompt.
            if (word.replace(" ", "").length() > 0 && mean.replace(" ", "").length() > 0) {
                // The example is stored only when it is longer than 2 characters and longer than
                // the word. For the word "run", the example needs at least 4 characters. A shorter
                // example is skipped, but the word itself is still saved.
                if ((example.length() > 2) && (example.length() > word.length())) {
                    if (exampleId <= 0) {
                        Cursor cursor = database.db
                                .rawQuery("SELECT max(a.id) FROM sentences a " + " WHERE " + " 1",
                                        null);
                        cursor.moveToFirst();
                        exampleId = cursor.getLong(0);
                        cursor.close();

                        exampleId = exampleId < 0 ? 0 : exampleId;

                        // Ids for new sentences start at 5000. A table maximum of 120 gives 5000,
                        // and a maximum of 5003 gives 5004.
                        exampleId = exampleId < 5000 ? 5000L : (exampleId + 1);
                    }

                    database.saveSentence(exampleId, example);
                }

                if (vocId <= 0) {
                    Cursor cursor = database.db
                            .rawQuery("SELECT max(a.id) FROM vocabularies a " + " WHERE "
                                    + " 1", null);
                    cursor.moveToFirst();
                    vocId = cursor.getInt(0);
                    cursor.close();

                    vocId = vocId < 0 ? 0 : vocId;

                    // The same rule applies to vocabulary ids: a maximum of 4999 gives 5000, and a
                    // maximum of 6000 gives 6001.
                    vocId = vocId < 5000 ? 5000 : (vocId + 1);
                }

                // The returned id comes back as a string. An empty result skips both links and the
                // toast, but the upload and finish below still run.
                String newVocId = database.saveVocabulary(vocId, word, mean);
                if (!newVocId.equals("")) {
                    // In edit mode the loaded sentence id is kept even when the example was too
                    // short to rewrite, so the link is still made.
                    if (exampleId != 0) {
                        database.linkVocabularyToSentence(Long.valueOf(newVocId), exampleId);
                    }

                    if (catId > 0) {
                        database.linkVocabularyToCategory(newVocId, catId);
                    }

                    toaster.showToast("The word \"" + word
                            + "\" is added to your vocabulary!");
                }

                // Sends the new entry together with the device id
                try {
                    // The upload runs only for a positive category. Any exception is swallowed, so
                    // the activity still finishes.
                    if (vocId > 0 && catId > 0) {
                        Builders.Any.B request = (Builders.Any.B) Ion.with(this);
                        ((LoadBuilder<?>) request).load(Cats());
                        request.setBodyParameter("catId", catId.toString());
                        request.setBodyParameter("id", Long.toString(vocId));
                        request.setBodyParameter("exId", Long.toString(exampleId));
                        request.setBodyParameter("word", word);
                        request.setBodyParameter("mean", mean);
                        request.setBodyParameter("example", example);
                        request.setBodyParameter("deviceId", Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        // asString starts the request; its result is not waited for.
                        request.asString();
                    }
                } catch (Exception e) {
                }

                // The activity closes after every non-blank save attempt, whether or not the local
                // save returned an id.
                finish();
            } else {
                toaster.showToast("Please enter word and mean!");
            }
        }
    }

    /**
     * Implemented in the native library loaded by the static block below. It supplies the upload
     * URL used in saveVocabulary.
     */
    public static native String Cats();

    public void setupActionBar() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        database.helper.close();
    }

    static {
        // The static initializer loads the library when the class initializes, before any call to
        // Cats.
        System.loadLibrary("hello-jni");
    }
}
