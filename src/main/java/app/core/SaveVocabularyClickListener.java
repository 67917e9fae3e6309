/*
 * Forwards a tap on the view to addVocActivity.saveVocabulary and ignores the view itself.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.addVocActivity;

// OnClickListener that saves the vocabulary in addVocActivity
public class SaveVocabularyClickListener implements View.OnClickListener {
    public final addVocActivity activity;
    public SaveVocabularyClickListener(addVocActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) { activity.saveVocabulary(); }
}
