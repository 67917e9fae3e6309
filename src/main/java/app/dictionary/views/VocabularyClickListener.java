/*
 * Forwards a click on a play button to its item view, passing the clicked view so playSound can
 * change its icon.
 */
package app.dictionary.views;

import android.view.View;

public class VocabularyClickListener implements View.OnClickListener{
    public final VocabularyItemView item;

    public VocabularyClickListener(VocabularyItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.playSound(v);
    }
}
