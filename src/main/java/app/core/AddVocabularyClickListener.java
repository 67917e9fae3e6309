/*
 * Click handler on a vocabulary page that opens the add-vocabulary screen for the shown entry and
 * marks the main screen for a refresh.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.jalvovia.ieltsfull.MainActivity;
import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.addVocActivity;

public class AddVocabularyClickListener implements View.OnClickListener {
    public final VocFragment fragment;

    public AddVocabularyClickListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), addVocActivity.class);
        // The entry id is cast to int, so the receiving screen must read the "vocId" extra as an
        // int.
        intent.putExtra("vocId", (int) fragment.vocabulary.id);
        fragment.startActivity(intent);
        // Set as soon as the screen is launched, not when the user returns from it.
        MainActivity.needsRefresh = true;
    }
}
