/*
 * Click handler that empties a vocabulary page's note field. Clearing the Editable in place fires
 * any text watchers on the field, so they see an empty note.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;

public class ClearNoteClickListener implements View.OnClickListener {
    public final VocFragment fragment;

    public ClearNoteClickListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.noteEditText.getText().clear();
    }
}
