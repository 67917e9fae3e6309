/*
 * Saves a vocabulary page's note on every edit. After each change, the field's text is copied into
 * the in-memory entry and written to the database, so no separate save step is needed.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvovia.ieltsfull.VocFragment;

public class WordPageNoteTextWatcher implements TextWatcher {
    public final VocFragment fragment;

    public WordPageNoteTextWatcher(VocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeping vocabulary.note current is what lets the view mode show the latest note text.
        this.fragment.vocabulary.note = this.fragment.noteEditText.getText().toString();
        this.fragment.vocDbSession.setVocabularyNote(this.fragment.vocabulary.id, this.fragment.noteEditText.getText().toString());
    }
}
