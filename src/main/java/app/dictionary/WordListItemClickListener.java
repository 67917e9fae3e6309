/*
 * Opens the dictionary lookup for the tapped row, taking the word from the activity's vocabularies
 * at that position, so that list must keep the order the list view shows.
 */
package app.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.jalvovia.ieltsfull.dictionarylibrary.ListVocDicActivity;

public class WordListItemClickListener implements AdapterView.OnItemClickListener {
    public final ListVocDicActivity activity;

    public WordListItemClickListener(ListVocDicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.dictionaryDialog.lookupWord(activity.vocabularies.get(position).word);
    }
}
