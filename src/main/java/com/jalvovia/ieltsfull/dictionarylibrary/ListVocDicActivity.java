package com.jalvovia.ieltsfull.dictionarylibrary;

import a.b.g.a.n;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.entities.VocabularyDao;

import d.f.b.b.d_2;
import d.f.b.b.m;

import app.dictionary.AppUtils;
import app.dictionary.DictionaryRepository;
import app.dictionary.VocabularyListCallbackImpl;
import app.dictionary.WordListItemClickListener;
import app.dictionary.WordListResponseHandler;
import app.dictionary.adapter.VocabularyAdapter;
import app.dictionary.dao.DaoSession;
import app.dictionary.dao.Vocabulary;

import e.b.a.d.i;

import java.util.List;

/**
 * Lists the favorite vocabulary words and lets the user open, delete or sync them.
 */
public class ListVocDicActivity extends n {
  public DaoSession session;
  public VocabularyDao vocabularyDao;
  public List<Vocabulary> vocabularies;
  public AppUtils preferences;
  public ListView vocListView;
  public TextView emptyView;
  public DictionaryDialogGlobe dictionaryDialog;
  public VocabularyAdapter adapter = null;

  public String encodedWords = "";

  public static native String SyncUserWords();
  static {
    // Needed before SyncUserWords is called.
    System.loadLibrary("hello-jni");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list_voc_dic);

    // init database
    DictionaryRepository dictionaryRepository = new DictionaryRepository(this);
    session = dictionaryRepository.dao;

    // get vocabulary dao
    vocabularyDao = session.vocabularyDao;

    preferences = new AppUtils(this);

    setTitle("Word Lists!");
    // Only rows marked favorite are listed. Non-favorites stay in the cache but are hidden here.
    i<Vocabulary> qb = vocabularyDao.c();
    qb.a(VocabularyDao.Properties.Favorite.a(true));
    vocabularies = qb.b();

    // init view
    vocListView = (ListView) findViewById(R.id.listVocs);
    emptyView = (TextView) findViewById(R.id.noData);
    if (vocabularies.size() <= 0) {
      emptyView.setText("No word is added in the list, please look up and add word to list first!");
      emptyView.setVisibility(View.VISIBLE);
    } else {
      vocListView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    }

    // init dictionary
    dictionaryDialog = new DictionaryDialogGlobe(ListVocDicActivity.this);
    // Set after construction so the dialog can notify this list when words change.
    dictionaryDialog.wordListener = new VocabularyListCallbackImpl(this);

    // init adapter here to refresh with new data
    adapter = new VocabularyAdapter(ListVocDicActivity.this, vocabularies);
    vocListView.setAdapter(adapter);

    vocListView.setOnItemClickListener(new WordListItemClickListener(this));
  }


  /**
   * Does nothing when offline or when the api_token has 3 characters or fewer.
   */
  public void syncVocabularies () {
    if (preferences.isNetworkConnected()) {
      if (preferences.getStringWithDefault("api_token", "").length() > 3) {
        // loading dialog
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Getting vocabularies, please wait!");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.show();

        encodedWords = "";
        for (Vocabulary vc : vocabularies) {
          // Every word, the last included, is followed by a comma. For example, "a b" and "c" give
          // "a%20b,c,".
          encodedWords +=  Uri.encode(vc.word) + ",";
        }

        m<d_2> request = d.f.b.m.c(this);
        d.f.b.E apiCall = (d.f.b.E) request;
        apiCall.a(SyncUserWords());
        apiCall.b("Accept","application/json");
        apiCall.b("Connection","close");
        apiCall.a("api_token", preferences.getStringWithDefault("api_token", ""));
        // Reads lang from the "ielts" preferences file, not the package-named file used by
        // hideKeyboard, so the two can hold different values.
        AppUtils.sharedPreferences = preferences.activity.getSharedPreferences("ielts", 0);
        apiCall.a("lang", AppUtils.sharedPreferences.getString("lang", "").trim());
        apiCall.a("vocWords",encodedWords);

        ((d.f.b.E.a_2) apiCall.b()).g().a(new WordListResponseHandler(this, pDialog));
      }
    }
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.list_voc_dic, menu);
    // A token of exactly 3 characters shows Sync here, yet syncVocabularies still rejects it,
    // since that check requires more than 3.
    if (preferences.getStringWithDefault("api_token", "").length() < 3) {
      menu.findItem(R.id.sync).setVisible(false);
    } else {
      menu.findItem(R.id.sync).setVisible(true);
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.delete) {
      // delete all vocabularies
      e.b.a.a_2 dao = this.vocabularyDao;
      e.b.a.a.b_2 database = dao.b;
      // Removes every row, favorite or not, with raw SQL. The identity scope is then cleared so
      // stale entities are not returned.
      database.a.execSQL("DELETE FROM '" + dao.a_4.b + "'");
      e.b.a.b.a_2 identityScope = dao.d_3;
      if (identityScope != null) {
        identityScope.clear();
      }
      session.vocabularyDaoConfig.a(); // clear identity for refresh list
      if (vocabularies != null) {
        // The adapter holds this same list, so clearing it empties the view on notify.
        vocabularies.clear();
      }
      adapter.notifyDataSetChanged();
      emptyView.setText("No word is added in the list, please look up and add word to list first!");
      emptyView.setVisibility(View.VISIBLE);
      return true;
    }
    if (id == R.id.sync) {
      syncVocabularies();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }

    super.onResume();

  }
}
