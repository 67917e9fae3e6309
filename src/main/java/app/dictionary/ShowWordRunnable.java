/*
 * Fills the dialog's input with a word, puts the cursor at its end and shows the word's lookup;
 * with an empty word it only shows the dialog.
 */
package app.dictionary;

import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

public class ShowWordRunnable implements Runnable {
    public final DictionaryDialogGlobe dialog;
    public final String word;

    public ShowWordRunnable(DictionaryDialogGlobe dialog, String word) {
        this.dialog = dialog;
        this.word = word;
    }

    @Override
    public void run() {
        // word must not be null here.
        if (!word.isEmpty()) {
            dialog.wordInput.setText(word);
            dialog.wordInput.setSelection(word.length());
            dialog.showWord(dialog.wordInput.getText().toString(), false);
            return;
        }
        dialog.dialog.show();
    }
}
