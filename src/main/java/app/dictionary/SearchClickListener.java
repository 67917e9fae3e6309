/*
 * Runs a lookup of whatever is typed in the dialog's word field when the search button is clicked,
 * passing true as showWord's second argument.
 */
package app.dictionary;

import android.view.View;

import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

public class SearchClickListener implements View.OnClickListener {
    public final DictionaryDialogGlobe dialog;

    public SearchClickListener(DictionaryDialogGlobe dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showWord(dialog.wordInput.getText().toString(), true);
    }
}
