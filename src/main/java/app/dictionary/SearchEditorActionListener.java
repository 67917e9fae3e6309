/*
 * Starts a lookup of the typed word when the keyboard's search action fires, passing false to
 * showWord where the search button passes true.
 */
package app.dictionary;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final DictionaryDialogGlobe dialog;

    public SearchEditorActionListener(DictionaryDialogGlobe dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEARCH is consumed; any other action returns false, so the editor's
        // default handling still applies.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            dialog.showWord(dialog.wordInput.getText().toString(), false);
            handled = true;
        }
        return handled;
    }
}
