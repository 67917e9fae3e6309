/*
 * Lists the favorite words from the local vocabulary table and lets the user look each one up
 * again in a DictionaryDialogGlobe. The menu can delete all stored words or sync the list with a
 * server. onCreate queries favorites once into vocabularies, and the adapter shares that list, so
 * delete clears it and notifies the adapter. Sync sends every listed word as a comma-joined,
 * encoded string.
 */
package com.jalvovia.ieltsfull.dictionarylibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.entities.VocabularyDao;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import app.dictionary.AppUtils;
import app.dictionary.DictionaryRepository;
import app.dictionary.VocabularyListCallbackImpl;
import app.dictionary.WordListItemClickListener;
import app.dictionary.WordListResponseHandler;
import app.dictionary.adapter.VocabularyAdapter;
import app.dictionary.dao.DaoSession;
import app.dictionary.dao.Vocabulary;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class ListVocDicActivity extends AppCompatActivity {
  public DaoSession session;
  public VocabularyDao vocabularyDao;
  /**
   * The adapter holds this same list, so clearing it and calling notifyDataSetChanged empties the
   * view.
   */
  public List<Vocabulary> vocabularies;
  public AppUtils preferences;
  public ListView vocListView;
  public TextView emptyView;
  public DictionaryDialogGlobe dictionaryDialog;
  public VocabularyAdapter adapter = null;

  /**
   * Each word is Uri-encoded and followed by a comma, so ["ice cream","run"] gives
   * "ice%20cream,run," with a trailing comma.
   */
  public String encodedWords = "";

  public static native String SyncUserWords();
  static {
    System.loadLibrary("hello-jni");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list_voc_dic);

    // init database
    session = new DictionaryRepository(this).session;

    // get vocabulary dao
    vocabularyDao = session.vocabularyDao;

    preferences = new AppUtils(this);

    setTitle("Word Lists!");
    // Only rows marked favorite are listed.
    QueryBuilder<Vocabulary> qb = vocabularyDao.queryBuilder();
    qb.where(VocabularyDao.Properties.Favorite.eq(true));
    vocabularies = qb.list();

    // init view
    vocListView = findViewById(R.id.listVocs);
    emptyView = findViewById(R.id.noData);
    if (vocabularies.size() <= 0) {
      emptyView.setText("No word is added in the list, please look up and add word to list first!");
      emptyView.setVisibility(View.VISIBLE);
    } else {
      vocListView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    }

    // init dictionary
    dictionaryDialog = new DictionaryDialogGlobe(ListVocDicActivity.this);
    dictionaryDialog.wordListener = new VocabularyListCallbackImpl(this);

    // init adapter here to refresh with new data
    adapter = new VocabularyAdapter(ListVocDicActivity.this, vocabularies);
    vocListView.setAdapter(adapter);

    vocListView.setOnItemClickListener(new WordListItemClickListener(this));
  }


  /**
   * Does nothing when offline or when the token has 3 or fewer characters. Otherwise it shows a
   * progress dialog, posts the token, language and word list, and passes the dialog to
   * WordListResponseHandler.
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

        // Reset before rebuilding, so repeated syncs do not keep appending to the previous string.
        encodedWords = "";
        for (Vocabulary vc : vocabularies) {
          encodedWords +=  Uri.encode(vc.word) + ",";
        }

        LoadBuilder<Builders.Any.B> request = Ion.with(this);
        Builders.Any.B apiCall = (Builders.Any.B) request;
        request.load(SyncUserWords());
        apiCall.setHeader("Accept","application/json");
        apiCall.setHeader("Connection","close");
        apiCall.setBodyParameter("api_token", preferences.getStringWithDefault("api_token", ""));
        // Reads lang from the package-named preferences file, where the language spinner stores
        // it.
        AppUtils.prefs = preferences.activity.getSharedPreferences(preferences.activity.getPackageName(), Context.MODE_PRIVATE);
        apiCall.setBodyParameter("lang", AppUtils.prefs.getString("lang", "").trim());
        apiCall.setBodyParameter("vocWords",encodedWords);

        apiCall.asString().withResponse().setCallback(new WordListResponseHandler(this, pDialog));
      }
    }
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.list_voc_dic, menu);
    // Sync shows only for a token of more than 3 characters, the same check syncVocabularies makes.
    if (preferences.getStringWithDefault("api_token", "").length() <= 3) {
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
      // Removes every row, favorite or not, with raw SQL. The identity scope is then cleared so
      // stale entities are not returned.
      vocabularyDao.deleteAll();
      session.vocabularyDaoConfig.clearIdentityScope(); // clear identity for refresh list
      // Emptying the shared list keeps the adapter consistent with the now empty table.
      if (vocabularies != null) {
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
    // Only redraws from the list held in memory; no new database query runs here.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }

    super.onResume();

  }
}
