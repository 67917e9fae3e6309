/*
 * Opens the vocabulary list screen: each click starts ListVocDicActivity through an explicit
 * Intent built with the dialog's activity as context.
 */
package app.dictionary;

import android.content.Intent;
import android.view.View;

import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;
import com.jalvovia.ieltsfull.dictionarylibrary.ListVocDicActivity;

public class ListVocClickListener implements View.OnClickListener {
    public final DictionaryDialogGlobe dialog;

    public ListVocClickListener(DictionaryDialogGlobe dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.activity.startActivity(new Intent(dialog.activity, ListVocDicActivity.class));
    }
}
