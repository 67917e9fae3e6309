/*
 * On any touch, marks the second tab pressed, releases the first and hides the meaning section
 * inside the shared dialog object's dialog.
 */
package app.dictionary;

import android.view.MotionEvent;
import android.view.View;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

public class DefinitionTabTouchListener implements View.OnTouchListener {
    public final DictionaryDialogGlobe dialog;

    public DefinitionTabTouchListener(DictionaryDialogGlobe dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.dialog.findViewById(R.id.tab1).setPressed(false);
        dialog.dialog.findViewById(R.id.tab2).setPressed(true);
        dialog.dialog.findViewById(R.id.meaningWrapper).setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs afterwards.
        return false;
    }
}
