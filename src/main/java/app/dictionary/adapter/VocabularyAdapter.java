/*
 * Feeds a list of Vocabulary entries to a list widget as one VocabularyItemView row per entry,
 * reusing recycled row views when the widget supplies them.
 */
package app.dictionary.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.dictionary.dao.Vocabulary;
import app.dictionary.views.VocabularyItemView;

import java.util.List;

public class VocabularyAdapter extends BaseAdapter{
    public List<Vocabulary> vocabularies;
    public Context context;

    public VocabularyAdapter(Context context, List<Vocabulary> vocabularies) {
        this.context = context;
        this.vocabularies = vocabularies;
    }

    @Override
    public int getCount() {
        return vocabularies.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; entries are reached only through the vocabularies list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VocabularyItemView itemView;
        View view = convertView;

        // A new row is built only when there is no recycled view to reuse.
        if (view == null) {
            view = new VocabularyItemView(context, null);
        }
        // If the cast or the binding throws, the row is still returned and keeps whatever it
        // showed before.
        try {
            itemView = (VocabularyItemView) view;
            itemView.setVoc(vocabularies.get(position));
        } catch (Exception e) {
        }

        return view;
    }
}
