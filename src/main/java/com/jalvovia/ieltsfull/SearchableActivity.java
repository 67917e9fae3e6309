/*
 * Uses the application's shared vocabulary database, or opens its own, then passes each delivered
 * intent to handleIntent, the first one and any later one from onNewIntent. A search intent runs
 * showResults, which reads matching rows into vocabularies, sorts them and binds them to the list.
 */
package com.jalvovia.ieltsfull;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.core.BaseAppActivity;
import app.core.SearchResultClickListener;
import app.core.VocabularyWordComparator;
import app.audio.AppHelper;
import app.database.VocabularyDatabase;
import app.model.Vocabulary;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Results of the vocabulary search: the words matching the query, sorted by word. A picked
 * suggestion arrives here as ACTION_VIEW with the word's URI and opens its detail screen.
 */
public class SearchableActivity extends BaseAppActivity {
    public VocabularyDatabase database;
    public ListView listView;
    public ArrayList<Vocabulary> vocabularies = new ArrayList<Vocabulary>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);

        // MyApp may already hold an open database; only when it returns null does this screen
        // create and open its own.
        database = ((MyApp) getApplication()).getDatabase();
        if (database == null) {
            database = new VocabularyDatabase(this);
            database.createDatabase();
            database.open();
        }

        listView = findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnItemClickListener(new SearchResultClickListener(this));

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the later intent keeps getIntent in step with the search now shown when this
        // screen is handed a new intent.
        setIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // A picked suggestion: its data is CONTENT_URI with the word id appended.
            Intent detail = new Intent(this, VocDetailActivity.class);
            detail.setData(intent.getData());
            startActivity(detail);
            finish();
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            setTitle(query);
            showResults(query);
        }
    }

    public void showResults(String query) {
        // Cleared first so a second search replaces the earlier results rather than adding to
        // them.
        vocabularies.clear();
        Cursor cursor = database.searchVocabularies(new String[]{query});
        // On an empty cursor moveToFirst finds no row and isAfterLast is already true, so the loop
        // adds nothing and the list falls back to its empty view.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            vocabularies.add(database.cursorToVocabulary(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        Collections.sort(vocabularies, new VocabularyWordComparator(this));

        // Rows follow the order of vocabularies, which SearchResultClickListener indexes.
        listView.setAdapter(new ArrayAdapter<Vocabulary>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, vocabularies) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The parent call reuses convertView when given and fills text1 from toString;
                // text1 is overwritten just below with the capitalized HTML word.
                View row = super.getView(position, convertView, parent);
                // A null meaning shows as an empty second line, since Html.fromHtml is only given
                // a non-null string.
                Vocabulary vocabulary = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1))
                        .setText(Html.fromHtml(AppHelper.capitalize(vocabulary.word)));
                ((TextView) row.findViewById(android.R.id.text2))
                        .setText(vocabulary.mean == null ? "" : Html.fromHtml(vocabulary.mean));
                return row;
            }
        });
    }
}
