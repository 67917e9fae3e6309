/*
 * Keeps the open vocabulary's note in step with the note field, copying the text into the model
 * object and the database after each edit.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvovia.ieltsfull.VocDetailActivity;

// TextWatcher for the note field; persists note changes to both the model and database
public class NoteTextWatcher implements TextWatcher {
    public final VocDetailActivity activity;
    public NoteTextWatcher(VocDetailActivity activity) { this.activity = activity; }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, so each keystroke writes the whole current text; the model and
        // the database get the same string.
        activity.vocabulary.note = activity.noteInput.getText().toString();
        activity.database.setVocabularyNote(activity.vocabulary.id, activity.noteInput.getText().toString());
    }
}
