package com.jalvovia.ieltsfull;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;
import com.jalvovia.ieltsfull.dictionarylibrary.WebViewBase;
import com.jalvovia.ieltsfull.helper.Config;
import com.koushikdutta.ion.Ion;

import app.core.AdCallback;
import app.core.ArticleAdErrorLogger;
import app.core.ArticleAdListener;
import app.core.ArticleFetchCallback;
import app.core.ArticleJsBridge;
import app.core.BaseAppActivity;
import app.core.NoNavigationWebViewClient;
import app.database.VocabularyDatabase;
import app.model.Lesson;
import app.player.AudioPlayerView;

/**
 * One lesson: its text in a WebViewBase where a tapped word opens the dictionary dialog, and an
 * audio player when the lesson has audio. A lesson not stored yet is fetched from the server. The
 * lesson is shown once the interstitial is shown or fails.
 */
public class ArticleDetailActivity extends BaseAppActivity {

    public VocabularyDatabase articleDb;
    /**
     * As VocabularyDatabase.cursorToArticle fills it: the id, the title, article (the HTML) and
     * audio (the audio file name).
     */
    public Lesson article;
    public int articleId;
    public WebViewBase webView;
    public LinearLayout audioContainer;
    public AudioPlayerView audioPlayer;
    public DictionaryDialogGlobe dictionaryDialog;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;

    /**
     * Called by ArticleAdListener when the interstitial is shown or fails to load.
     */
    public AdCallback adCallback = new AdCallback() {
        @Override
        public void onAdFinished() {
            // The lesson is read from the database only here, after the ad step, and never in
            // onCreate.
            loadArticle();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        webView = findViewById(R.id.webView);
        audioContainer = findViewById(R.id.audio_container);

        bannerAd = new AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new ArticleAdErrorLogger(this));
        bannerAd.loadAd();

        // A missing "id" extra gives 0, the same id getArticle leaves for a lesson it did not
        // find, so that case is fetched.
        articleId = getIntent().getIntExtra("id", 0);

        articleDb = new VocabularyDatabase(this);
        // createDatabase comes before open, in the same order as in IELTSActivity.
        articleDb.createDatabase();
        articleDb.open();

        dictionaryDialog = new DictionaryDialogGlobe(this);

        // Nothing is shown yet; the lesson waits for adCallback.
        loadInterstitialAd();
    }

    /**
     * getArticle leaves id 0 when the lesson is not stored; it is then fetched, and
     * ArticleFetchCallback stores and shows it.
     */
    public void loadArticle() {
        article = articleDb.getArticle(articleId);
        if (article.id != 0) {
            showArticle();
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_lesson));
        // Not cancelable, so the dialog stays up until code dismisses it, which is why
        // ArticleFetchCallback receives it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // E.g. for id 12 the request goes to Config.ieltsApiKey + "/article?id=12".
        Ion.with(this)
                .load(Config.ieltsApiKey + "/article?id=" + articleId)
                .asString()
                .setCallback(new ArticleFetchCallback(this, progressDialog));
    }

    public void showArticle() {
        setTitle(article.title);

        // The client and bridge are set before the HTML is loaded, so they are in place for the
        // first page.
        webView.setWebViewClient(new NoNavigationWebViewClient());
        webView.setTextSelectionBridge(new ArticleJsBridge(this));
        // A null base URL loads the HTML as about:blank; the viewport tag fits the text to the
        // screen width.
        webView.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head><body>"
                + article.article + "</body></html>", "text/html", "UTF-8", null);

        // Same rule as the list's audio mark: an audio name longer than 4 characters.
        if (article.audio != null && article.audio.length() > 4) {
            // E.g. "a.mp3" (5 characters) gets a player; "x.mp" (4) does not.
            audioPlayer = new AudioPlayerView(this);
            // The player reads its audio URL from its lesson's article field.
            Lesson audio = new Lesson();
            audio.article = Config.ieltsKey + article.audio;
            audioPlayer.lesson = audio;
            audioPlayer.fileName = article.audio;
            audioContainer.addView(audioPlayer);
            audioPlayer.prepareAudio(false);
        }
    }

    /**
     * Called by ArticleJsBridge with the word tapped in the lesson.
     */
    public void translateWord(String word) {
        dictionaryDialog.lookupWord(word);
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new ArticleAdListener(this));
        interstitialAd.loadAd();
    }

    public static InterstitialAd getInterstitialAd(ArticleDetailActivity activity) {
        return activity.interstitialAd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database that was opened in onCreate.
        articleDb.helper.close();
    }
}
