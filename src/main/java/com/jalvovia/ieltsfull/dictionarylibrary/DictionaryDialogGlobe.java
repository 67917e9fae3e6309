/*
 * Shows a dictionary popup that looks up English words and their translation into a chosen
 * language. It reads from a local greenDAO vocabulary table first and fetches from network
 * endpoints when needed. The constructor builds the dialog and wires listener objects that call
 * back into this instance. showWord chooses between showing the cached row and starting a network
 * lookup. showMeaningsAndExamples renders the meanings and examples JSON arrays and counts
 * lookups; lookupWord is the entry point for clicked words. currentWord, the pronunciation and
 * audio strings, and the two serialized JSON fields are shared state, reset by each showWord.
 */
package com.jalvovia.ieltsfull.dictionarylibrary;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.entities.VocabularyDao;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.rey.material.app.Dialog;
import com.rey.material.widget.EditText;

import app.dictionary.AppUtils;
import app.dictionary.DefinitionTabTouchListener;
import app.dictionary.DialogDismissListener;
import app.dictionary.DictionaryLookupResponseHandler;
import app.dictionary.DictionaryRepository;
import app.dictionary.FavoriteClickListener;
import app.dictionary.GlobeIconResetListener;
import app.dictionary.GlobePlayerStartListener;
import app.dictionary.LanguageDialogShowListener;
import app.dictionary.LanguageSelectedListener;
import app.dictionary.ListVocClickListener;
import app.dictionary.MeaningTabTouchListener;
import app.dictionary.PlayAudioTouchListener;
import app.dictionary.SaveWordResponseHandler;
import app.dictionary.SearchClickListener;
import app.dictionary.SearchEditorActionListener;
import app.dictionary.ShowWordRunnable;
import app.dictionary.UkAudioClickListener;
import app.dictionary.UsAudioClickListener;
import app.dictionary.WordClickListener;
import app.dictionary.WordSpans;
import app.dictionary.WordUrlResponseHandler;
import app.dictionary.common.DictionaryMarker;
import app.dictionary.dao.DaoSession;
import app.dictionary.dao.Vocabulary;
import app.dictionary.views.MeaningView;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Clicked words inside rendered meanings and examples come back through onWordClicked, because
 * this instance is passed to MeaningView and WordSpans.
 */
public class DictionaryDialogGlobe implements WordClickListener {
  public Activity activity;

  public DaoSession session;
  public VocabularyDao vocabularyDao;
  public Dialog dialog;
  public Spinner languageSpinner;
  public EditText wordInput;
  /**
   * Number of stored rows whose word equals currentWord, as counted by the latest showWord.
   */
  public long cachedWordCount = 0L;
  public AppUtils preferences;
  /**
   * Last requested word; lookupWord compares against it to avoid reloading, and showWord clears it
   * when an offline miss showed nothing.
   */
  public String currentWord = "";
  /**
   * Filled from the cached row or from network results, and reset to empty at the start of each
   * showWord; the two JSON strings are set only after a render that had content.
   */
  public String ukAudioUrl = "", ukPronunciation = "", usAudioUrl = "", usPronunciation = "", meaningsJson = "", examplesJson = "";

  public ImageView favoriteButton;
  /**
   * Assigned from outside, for example by ListVocDicActivity, which sets a
   * VocabularyListCallbackImpl.
   */
  public DictionaryMarker wordListener;

  static {
    // Runs once when the class loads, so the native library is present before SaveUserWordURL or
    // WordURL is called.
    System.loadLibrary("hello-jni");
  }

  public static native String SaveUserWordURL();

  public static native String WordURL();

  public DictionaryDialogGlobe(Activity baseMainActivity) {
    activity = baseMainActivity;

    preferences = new AppUtils(activity);

    // init database
    session = new DictionaryRepository(activity).session;

    // get vocabulary dao
    vocabularyDao = session.vocabularyDao;

    // The field has no initializer and is not set before this point, so a new dialog is built on
    // every construction.
    if (dialog == null) {
      dialog = new Dialog(activity);
      dialog.setOnDismissListener(new DialogDismissListener(this));
      dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
      dialog.applyStyle(R.style.CustomeDialog);
      dialog.title("Translate English into...");
      dialog.contentView(R.layout.dialog_translate);
      dialog.cancelable(true);

      dialog.findViewById(R.id.imgWordList).setOnClickListener(new ListVocClickListener(this));

      languageSpinner = dialog.findViewById(R.id.chooseLanguage);

      // -1 means no position was stored, so the spinner keeps its default item.
      int langPos = preferences.getInt("langPos", -1);
      if (langPos != -1) languageSpinner.setSelection(langPos);

      languageSpinner.setOnItemSelectedListener(new LanguageSelectedListener(this));

      dialog.findViewById(R.id.tab1).setOnTouchListener(new MeaningTabTouchListener(this));
      dialog.findViewById(R.id.tab2).setOnTouchListener(new DefinitionTabTouchListener(this));



      wordInput = dialog.findViewById(R.id.word);

      (dialog.findViewById(R.id.translate)).setOnClickListener(new SearchClickListener(this));

      wordInput.setOnEditorActionListener(new SearchEditorActionListener(this));
      ((ImageView)dialog.findViewById(R.id.playAudio)).setImageResource(R.drawable.ic_sound);

      favoriteButton = dialog.findViewById(R.id.save);
      favoriteButton.setOnClickListener(new FavoriteClickListener(this));
    }

    dialog.setOnShowListener(new LanguageDialogShowListener(this));
  }


  /**
   * The keyboard is hidden only after more than 10 lookups; showMeaningsAndExamples raises that
   * count. AppUtils.prefs is reloaded from the package-named preferences file first, and any
   * exception is swallowed, which leaves the keyboard as it was.
   */
  public void hideKeyboard(){
    try {
      Activity prefsActivity = preferences.activity;
      AppUtils.prefs = prefsActivity.getSharedPreferences(prefsActivity.getPackageName(), Context.MODE_PRIVATE);
      if(AppUtils.prefs.getInt("count_looked_up", 0) > 10) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(wordInput.getWindowToken(), 0);
      }
    } catch (Exception e) {
    }
  }


  /**
   * With a stored token longer than 3 characters, the word is posted to the server and
   * SaveWordResponseHandler handles the reply. Without such a token, a non-favorite word is
   * deleted from the local table and the identity scope is cleared so later queries read fresh
   * rows.
   */
  public void saveWord(Vocabulary word) {
    if (preferences.getStringWithDefault("api_token", "").length() > 3) {
      LoadBuilder<Builders.Any.B> request = Ion.with(activity);
      // request and apiCall are the same object viewed under two builder types; load() is called
      // on it before the headers and body are set.
      Builders.Any.B apiCall = (Builders.Any.B) request;
      request.load(SaveUserWordURL());
      apiCall.setHeader("Accept","application/json");
      apiCall.setHeader("Connection","close");
      apiCall.setBodyParameter("api_token",preferences.getStringWithDefault("api_token", ""));
      apiCall.setBodyParameter("word", word.word.trim());
      apiCall.setBodyParameter("lang", preferences.getString("lang").trim());
      // Sent as the text "true" or "false".
      apiCall.setBodyParameter("favorite", Boolean.toString(word.favorite));
      apiCall.setBodyParameter("note", word.note);

      apiCall.asString().withResponse().setCallback(new SaveWordResponseHandler(this, word));
    } else {
      // delete cached word if favorite is false
      if (!word.favorite) {
        vocabularyDao.delete(word);
        session.vocabularyDaoConfig.clearIdentityScope(); // clear identity for refresh list
      }
    }
  }

  /**
   * Worked cases: a cached row with examples and meanings, and linkExist false, renders from the
   * cache and returns early. A cached row missing examplesJson renders what it has and then also
   * fetches. An uncached word fetches when online and shows a toast when offline. linkExist true
   * always reaches the fetch.
   */
  public void showWord(String word, boolean linkExist) {
    currentWord = word;

    // clear cache before run query
    session.vocabularyDaoConfig.clearIdentityScope();

    QueryBuilder<Vocabulary> qb = vocabularyDao.queryBuilder();
    qb.where(VocabularyDao.Properties.Word.eq(currentWord));
    cachedWordCount = qb.count();

    // stop if offline and the word is not cached
    if ((!preferences.isNetworkConnected()) && (cachedWordCount <= 0)) {
      preferences.showToast("Please check your internet!");
      // Nothing was shown, so the same word asked again later is looked up.
      currentWord = "";
      return;
    }

    dialog.findViewById(R.id.cannotfound).setVisibility(View.GONE);
    // hide list icon if list is currently is ListVocDicActivity
    boolean ok = true;
    Vocabulary cachedWord = null;
    // The word-list icon is hidden inside ListVocDicActivity itself, and elsewhere it is shown
    // only when at least one row exists.
    if (!(this.activity instanceof ListVocDicActivity)) {
      // load all cached words to decide whether to show the list icon
      // The statement is built once and kept on the dao for later calls.

      if (vocabularyDao.loadAll().size() > 0)
        dialog.findViewById(R.id.imgWordList).setVisibility(View.VISIBLE);
      else dialog.findViewById(R.id.imgWordList).setVisibility(View.GONE);
    } else {
      dialog.findViewById(R.id.imgWordList).setVisibility(View.GONE);
    }
    // The star stays hidden unless a cached row is found below.
    favoriteButton.setVisibility(View.GONE);

    // reset meaning and example
    ukAudioUrl = "";
    ukPronunciation = "";
    usAudioUrl = "";
    usPronunciation = "";

    examplesJson = "";
    meaningsJson = "";
    ((LinearLayout) dialog.findViewById(R.id.meaning)).removeAllViews();
    ((LinearLayout) dialog.findViewById(R.id.examples)).removeAllViews();

    if (cachedWordCount == 0) {
      favoriteButton.setImageResource(R.drawable.ic_action_favorite_outline);
    } else {
      // The dialog is shown before the cached content is filled in.
      dialog.show();
      // load the cached word
      qb = vocabularyDao.queryBuilder();
      qb.where(VocabularyDao.Properties.Word.eq(currentWord));
      // The count above is positive, so the list is not empty; when several rows share the word,
      // the first is used.
      cachedWord = qb.list().get(0);

      // show favorite star icon if it is favorite
      if (cachedWord.favorite) {
        favoriteButton.setImageResource(R.drawable.ic_action_favorite);
      } else {
        favoriteButton.setImageResource(R.drawable.ic_action_favorite_outline);
        // save record to server
        saveWord(cachedWord);
      }

      favoriteButton.setVisibility(View.VISIBLE);

      ukAudioUrl = cachedWord.ukAudioUrl;
      usAudioUrl = cachedWord.usAudioUrl;
      ukPronunciation = cachedWord.ukPronunciation;
      usPronunciation = cachedWord.usPronunciation;

      showUkPronunciation();
      showUsPronunciation();

      Gson gson = new Gson();
      JsonArray jsonExamples = new JsonArray();
      // A null examples column marks the cache as incomplete, which forces the network fetch below.
      if (cachedWord.examplesJson != null) {
        jsonExamples = gson.fromJson(cachedWord.examplesJson, JsonArray.class);
      } else ok = false;

      // Gson returns null for a null column, which leads to ok = false and a network fetch.
      JsonArray meanings = gson.fromJson(cachedWord.meaningsJson, JsonArray.class);

      if (meanings != null) {
        showMeaningsAndExamples(meanings, jsonExamples);
      } else ok = false;

      // return if the cached data is complete and no refresh is requested
      if (ok && !linkExist) return;
    }
    // Network path: the result area is hidden and the loading view is shown until
    // DictionaryLookupResponseHandler receives the reply.
    dialog.show();
    hideKeyboard();

    final String to_lang = preferences.getString("lang");
    dialog.findViewById(R.id.cannotfound).setVisibility(View.GONE);
    dialog.findViewById(R.id.tabWrapper).setVisibility(View.GONE);
    dialog.findViewById(R.id.loadingDic).setVisibility(View.VISIBLE);
    dialog.findViewById(R.id.playAudio).setVisibility(View.GONE);
    dialog.findViewById(R.id.pronUsWrapper).setVisibility(View.GONE);
    dialog.findViewById(R.id.pronUkWrapper).setVisibility(View.GONE);

    LoadBuilder<Builders.Any.B> request = Ion.with(activity);
    Builders.Any.B apiCall = (Builders.Any.B) request;
    // The URL is the native prefix, then the Uri-encoded trimmed word, then &lang=. For example,
    // "ice cream " becomes "ice%20cream".
    request.load(WordURL() + Uri.encode(word.trim()) + "&lang=" + to_lang);
    // cachedWord is null here when nothing was cached, so the handler receives either the stored
    // row or null.
    apiCall.asJsonObject().setCallback(new DictionaryLookupResponseHandler(this, cachedWord, word, to_lang));
  }

  /**
   * Renders each meaning entry as a MeaningView and each example as a pair of TextViews. It then
   * sets the tabs and increments count_looked_up. An empty meanings array with a mixed-case word
   * is retried in lower case instead.
   */
  public void showMeaningsAndExamples(JsonArray meaningsJson, JsonArray examples) {
    hideKeyboard();

    int mSize = meaningsJson.size();
    LinearLayout meaningsLayout = dialog.findViewById(R.id.meaning);
    meaningsLayout.removeAllViews();
    if (mSize > 0) {
      int i, groupCount = 0;
      // An entry that has "phrase" resets groupCount to 0. Phrase-less entries get meanings while
      // groupCount is 0 to 3, so four groups follow each phrase. Entries with neither key are
      // skipped.
      for (i = 0; i < mSize; i++) {
        MeaningView mv = new MeaningView(activity);

        if ((meaningsJson.get(i).getAsJsonObject().get("phrase") != null) ||
            (meaningsJson.get(i).getAsJsonObject().get("meanings") != null)) {
          if (meaningsJson.get(i).getAsJsonObject().get("phrase") != null) {
            mv.setMeanings(
                meaningsJson.get(i).getAsJsonObject().get("phrase").getAsJsonObject(),
                meaningsJson.get(i).getAsJsonObject().get("meanings"),
                this
            );
            groupCount = 0;
          } else if (groupCount <= 3) {
            // limit meaning group to 4
            mv.setMeanings(
                null,
                meaningsJson.get(i).getAsJsonObject().get("meanings"),
                this
            );
            groupCount++;
          }

          meaningsLayout.addView(mv);
        }
      }

      dialog.findViewById(R.id.playAudio).setOnTouchListener(new PlayAudioTouchListener(this));
      dialog.findViewById(R.id.playAudio).setVisibility(View.VISIBLE);
      // Kept as a string so the field holds the last rendered meanings; it is set only when at
      // least one entry existed.
      this.meaningsJson = meaningsJson.toString();
      Log.v("word", currentWord+" "+this.meaningsJson);
    } else {
      // For example, "London" with no meanings is retried as "london". Because that differs from
      // currentWord, lookupWord schedules a new showWord. The early return skips the examples and
      // the lookup count.
      if (!currentWord.toLowerCase().equals(currentWord)) {
        // look up the lower-case form of the word
        lookupWord(currentWord.toLowerCase());
        return;
      } else {
        dialog.findViewById(R.id.cannotfound).setVisibility(View.VISIBLE);
      }
    }

    LinearLayout examplesLayout = dialog.findViewById(R.id.examples);
    examplesLayout.removeAllViews();
    if (examples != null) {
      for (int i = 0; i<examples.size(); i++) {
        TextView exampleView = new TextView(activity);
        TextView translationView = new TextView(activity);

        // Each example object must have "first" and "second" strings, and both are parsed as HTML.
        exampleView.setText(Html.fromHtml(examples.get(i).getAsJsonObject().get("first").getAsString()));
        WordSpans.makeClickable(exampleView, this);
        examplesLayout.addView(exampleView);

        translationView.setBackgroundResource(R.drawable.border_bottom);
        translationView.setText(Html.fromHtml("-> <i>"+examples.get(i).getAsJsonObject().get("second").getAsString()+"</i>"));
        examplesLayout.addView(translationView);
      }
    }

    // The tab strip appears only when both meanings and examples are present.
    if ((examples == null) || (examples.size() == 0)) {
      TextView noExample = new TextView(activity);
      noExample.setText("No example found!");
      examplesLayout.addView(noExample);
    } else {
      if (mSize > 0) {
        dialog.findViewById(R.id.tabWrapper).setVisibility(View.VISIBLE);

        examplesJson = examples.toString();
      }
    }

    // mark the tab of the visible section as pressed
    if(dialog.findViewById(R.id.meaningWrapper).getVisibility() == View.VISIBLE) {
      dialog.findViewById(R.id.tab1).setPressed(true);
      dialog.findViewById(R.id.tab2).setPressed(false);
    } else {
      dialog.findViewById(R.id.tab1).setPressed(false);
      dialog.findViewById(R.id.tab2).setPressed(true);
    }

    // increase lookup count
    int countLooked = preferences.getInt("count_looked_up", 0);
    preferences.putInt("count_looked_up", ++countLooked);
  }

  /**
   * Loads a page from the base URL held in the system property ielts.glosbe, or from the default
   * base, followed by lang, "/" and the encoded trimmed word. For example, lang "fr" and word
   * "run" give base + "fr/run". WordUrlResponseHandler receives the response together with the
   * cached row.
   */
  public void fetchTranslation(final Vocabulary cached, final String word, final String lang) {
    // fetch from Glosbe dictionary
    LoadBuilder<Builders.Any.B> request = Ion.with(activity);
    Builders.Any.B apiCall = (Builders.Any.B) request;
    request.load(System.getProperty("ielts.glosbe", "https://glosbe.com/en/")+lang+"/" + Uri.encode(word.trim()));
    apiCall.asString().withResponse().setCallback(new WordUrlResponseHandler(this, word, lang, cached));
  }

  @Override
  public void onWordClicked(String word) {
    Log.v("word", word);
    lookupWord(word);
  }

  /**
   * The UK pronunciation row is hidden when the text is null or empty. Otherwise it shows the text
   * and attaches the audio click listener.
   */
  public void showUkPronunciation() {
    if ((this.ukPronunciation == null) || (this.ukPronunciation.length() <= 0)) {
      dialog.findViewById(R.id.pronUkWrapper).setVisibility(View.GONE);
    } else {
      dialog.findViewById(R.id.pronUkWrapper).setVisibility(View.VISIBLE);
      ((TextView)dialog.findViewById(R.id.pronUk)).setText(ukPronunciation);
      dialog.findViewById(R.id.pronUkAudio).setOnClickListener(new UkAudioClickListener(this));
    }
  }

  /**
   * Creates a new MediaPlayer on every call and switches the icon to its active image.
   * GlobeIconResetListener receives the icon on completion, and preparation runs asynchronously.
   * An IOException from setDataSource is only printed.
   */
  public void playAudio(String text) {
    MediaPlayer mediaPlayer = new MediaPlayer();
    final ImageView icon = dialog.findViewById(R.id.playAudio);
    icon.setImageResource(R.drawable.ic_sound_active);
    try {
       // Newlines become '.' and the text is form-encoded in the query (spaces become '+').
       String wordUrl = System.getProperty("ielts.audios", "http://audio-host.example/audios/get_audios.php?q=")+URLEncoder.encode(text.replace('\n','.'), "UTF-8");

      mediaPlayer.setDataSource(wordUrl);
      mediaPlayer.prepareAsync();
      mediaPlayer.setOnPreparedListener(new GlobePlayerStartListener(this));
      mediaPlayer.setOnCompletionListener(new GlobeIconResetListener(this, icon));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Same rule as showUkPronunciation, applied to the US row.
   */
  public void showUsPronunciation() {
    if ((this.usPronunciation == null) || (this.usPronunciation.length() <= 0)) {
      dialog.findViewById(R.id.pronUsWrapper).setVisibility(View.GONE);
    } else {
      dialog.findViewById(R.id.pronUsWrapper).setVisibility(View.VISIBLE);
      ((TextView)dialog.findViewById(R.id.pronUs)).setText(usPronunciation);
      dialog.findViewById(R.id.pronUsAudio).setOnClickListener(new UsAudioClickListener(this));
    }
  }

  /**
   * A non-empty word equal to currentWord only reshows the dialog. Otherwise currentWord takes the
   * raw word and ShowWordRunnable receives the trimmed one. For example, "run " is stored, and
   * showWord then sets currentWord to "run".
   */
  public void lookupWord(String word) {
    if ((word.length() > 0) && (word.equals(this.currentWord))) {
      dialog.show();
    } else {
      currentWord = word;
      activity.runOnUiThread(new ShowWordRunnable(this, word.trim()));
    }
  }
}
