/*
 * Handles a pick in the language spinner. It stores the chosen language code and its position in
 * preferences, then looks up the typed word again. On the very first pick, when no position is
 * stored yet, it also flashes the picked row through a short color animation.
 */
package app.dictionary;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

public class LanguageSelectedListener implements AdapterView.OnItemSelectedListener{public final DictionaryDialogGlobe dialog;

    public LanguageSelectedListener(DictionaryDialogGlobe dialog) {
        this.dialog = dialog;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {


        // A stored position of -1 marks the first selection, and langPos is written below, so the
        // flash can run only before that write.
        if (dialog.preferences.getInt("langPos",-1) == -1){

            // no language chosen yet: flash the selected item
            final ValueAnimator colorAnimations =  ValueAnimator.ofInt(Color.parseColor("#00ff00"), Color.parseColor("#00fff0"),
                    Color.parseColor("#f0ff0f"), Color.parseColor("#f0af0f"), view.getDrawingCacheBackgroundColor());
            // The animator steps through five integer colors over 800 ms, ending at the view's
            // drawing cache background color, and ColorAnimListener paints each frame onto the
            // row.
            colorAnimations.addUpdateListener(new ColorAnimListener(this,view));

            colorAnimations.setDuration(800);
            colorAnimations.start();
        }

        // The position indexes the same string array that supplies the language codes, so position
        // 2 stores the third code under the key lang.
        final String langArray[] = dialog.activity.getResources().getStringArray(R.array.size_values);
        Activity context = dialog.preferences.activity;
        AppUtils.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        AppUtils.prefsEditor = AppUtils.prefs.edit();
        AppUtils.prefsEditor.putString("lang",langArray[position] );
        AppUtils.prefsEditor.commit();
        dialog.preferences.putInt("langPos", position);


        // An empty input is not searched again; only typed text triggers showWord.
        if(!dialog.wordInput.getText().toString().equals("")) {
            dialog.showWord(dialog.wordInput.getText().toString(), false);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }
}
