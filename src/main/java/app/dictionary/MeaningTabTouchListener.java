/*
 * Mirrors the definition tab handler: any touch marks the first tab pressed, releases the second
 * and makes the meaning section visible again.
 */
package app.dictionary;

import android.view.MotionEvent;
import android.view.View;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

public class MeaningTabTouchListener implements View.OnTouchListener {
    public final DictionaryDialogGlobe dialog;

    public MeaningTabTouchListener(DictionaryDialogGlobe dialog) {
        this.dialog = dialog;
    }

    public boolean onTouch(View v, MotionEvent event) {
        dialog.dialog.findViewById(R.id.tab1).setPressed(true);
        dialog.dialog.findViewById(R.id.tab2).setPressed(false);
        dialog.dialog.findViewById(R.id.meaningWrapper).setVisibility(View.VISIBLE);
        // False lets the touch go on to the view's normal handling instead of consuming it.
        return false;
    }
}
