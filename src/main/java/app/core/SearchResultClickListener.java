/*
 * Opens the detail screen for a tapped search result. The row position picks the Vocabulary from
 * activity.vocabularies, so that list must be in the same order as the rows shown.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.jalvovia.ieltsfull.CountryContentProvider;
import com.jalvovia.ieltsfull.SearchableActivity;
import com.jalvovia.ieltsfull.VocDetailActivity;

import app.model.Vocabulary;

public class SearchResultClickListener implements android.widget.AdapterView.OnItemClickListener {


    public final SearchableActivity activity;
    public SearchResultClickListener(SearchableActivity activity){
        this.activity=activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Vocabulary v = activity.vocabularies.get(position);
        Intent intent = new Intent(activity.getApplicationContext(), VocDetailActivity.class);
        // The id is added as a path segment of the provider URI, so id 42 gives CONTENT_URI/42.
        // The detail activity receives this as its intent data.
        intent.setData(Uri.withAppendedPath(CountryContentProvider.CONTENT_URI,(String.valueOf(v.id))));
        activity.startActivity(intent);
    }
}
