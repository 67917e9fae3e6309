/*
 * Toggles a vocabulary page's note between viewing and editing. If the note field has focus, it
 * hides the keyboard, shows the stored note in the label, hides the field, the hint label and the
 * clear label, and sets the edit icon. Otherwise it shows the field with both labels, focuses it,
 * opens the keyboard and sets the done icon. The field's focus, not its visibility, decides which
 * mode the click switches to.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.VocFragment;

public class NoteToggleClickListener implements View.OnClickListener {
    public final VocFragment fragment;

    public NoteToggleClickListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (this.fragment.noteEditText.isFocused()) {
            try {
                // The keyboard is hidden through whichever view currently holds focus; if no view
                // has focus, there is nothing to hide.
                if (this.fragment.getActivity().getCurrentFocus() != null) {
                    ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception e) {
            }
            // Shows vocabulary.note, which must already hold the typed text; this handler saves
            // nothing itself.
            this.fragment.noteLabel.setText(this.fragment.vocabulary.note);
            this.fragment.noteLabel.setVisibility(View.VISIBLE);
            this.fragment.noteEditText.setVisibility(View.GONE);
            this.fragment.noteNoteLabel.setVisibility(View.GONE);
            this.fragment.clearLabel.setVisibility(View.GONE);
            this.fragment.imgSave.setImageResource(R.drawable.ic_writing);
        } else {
            this.fragment.noteLabel.setVisibility(View.GONE);
            this.fragment.noteEditText.setVisibility(View.VISIBLE);
            final EditText noteInput = this.fragment.noteEditText;

            try {
                InputMethodManager imm = (InputMethodManager) this.fragment.getActivity().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                // Focus comes before showSoftInput, which opens the keyboard only for a focused
                // view.
                noteInput.requestFocus();
                imm.showSoftInput(noteInput, 0);
            } catch (Exception e) {
            }

            this.fragment.noteNoteLabel.setVisibility(View.VISIBLE);
            this.fragment.clearLabel.setVisibility(View.VISIBLE);
            // This focus is what the next click tests in order to switch back to viewing.
            this.fragment.noteEditText.requestFocus();
            this.fragment.imgSave.setImageResource(R.drawable.ic_action_done);
        }

    }
}
