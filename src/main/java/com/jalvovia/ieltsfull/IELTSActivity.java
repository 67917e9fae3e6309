package com.jalvovia.ieltsfull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.jalvovia.ieltsfull.helper.Config;
import com.jalvovia.ieltsfull.service.VocabularyNotificationService;
import com.koushikdutta.ion.Ion;

import app.audio.AppHelper;
import app.core.AdCallback;
import app.core.BaseAppActivity;
import app.core.CategorySyncCallback;
import app.core.IeltsAdErrorLogger;
import app.core.IeltsAdListener;
import app.database.VocabularyDatabase;
import app.vocab.adapter.NavigationAdapter;

/**
 * Home screen: the six sections of the test. Sections 1 to 5 open their lesson list, the sixth
 * opens the vocabulary; the chosen section opens once the interstitial is shown or fails. Syncs the
 * vocabulary categories once their sync time has come and starts the reminder service.
 */
public class IELTSActivity extends BaseAppActivity implements AdapterView.OnItemClickListener {

    public AppHelper localStore;
    public VocabularyDatabase database;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    public ListView sectionList;
    /**
     * 0 until a section is tapped; onItemClick then sets it to 1 to 6.
     */
    public int selectedSection = 0;

    /**
     * Same sections and icons as NavigationDrawerFragment's list, in the same order.
     */
    public String[] sectionTitles =
            {"IELTS Tips", "IELTS Writing", "IELTS Reading", "IELTS Speaking", "IELTS Listening",
            "IELTS Vocabulary"};
    /**
     * Must keep the same length and order as sectionTitles; index i of both arrays describes one
     * row.
     */
    public Integer[] sectionIcons =
            {R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a1};

    /**
     * Called by IeltsAdListener when the interstitial is shown or fails to load.
     */
    public AdCallback adCallback = new AdCallback() {
        @Override
        public void onAdFinished() {
            // selectedSection is read when the ad finishes, so a later tap before then changes
            // which section opens.
            openSection(selectedSection);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ielts);

        localStore = new AppHelper(this);

        sectionList = findViewById(R.id.sections);
        sectionList.setAdapter(new NavigationAdapter(this, sectionTitles, sectionIcons));
        sectionList.setOnItemClickListener(this);

        bannerAd = new AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new IeltsAdErrorLogger(this));
        bannerAd.loadAd();

        database = new VocabularyDatabase(this);
        database.createDatabase();
        database.open();

        // The categories are synced when the time stored under "syncCat" has passed; a missing
        // value counts as zero, so the first launch syncs.
        Long now = System.currentTimeMillis();
        // The sync is skipped when offline and tried again on a later launch, since this check
        // runs only in onCreate.
        if (localStore.isNetworkConnected() && localStore.getLongPrefOrZero("syncCat") <= now) {
            Ion.with(this)
                    .load(Config.ieltsApiKey + "/categories")
                    .asString()
                    .setCallback(new CategorySyncCallback(this, database, now));
        }

        // Checked first so that a relaunch does not start the service again; startService on a
        // running service delivers the intent once more.
        if (!isServiceRunning(VocabularyNotificationService.class)) {
            startService(new Intent(this, VocabularyNotificationService.class));
        }
    }

    /**
     * Positions count from 0 and sections from 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // E.g. the first row, position 0, becomes section 1; the last row, position 5, becomes
        // section 6.
        selectedSection = position + 1;
        // Each tap creates a new interstitial; the section opens only from adCallback.
        loadInterstitialAd();
    }

    /**
     * Sections 1 to 5 open ListArticlesActivity with the section as "id"; 6 opens the vocabulary.
     */
    public void openSection(int section) {
        // Any other value, including 0, goes to ListArticlesActivity with that number as "id".
        if (section == 6) {
            startActivity(new Intent(this, MainActivity.class));
            return;
        }
        Intent intent = new Intent(this, ListArticlesActivity.class);
        intent.putExtra("id", section);
        startActivity(intent);
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new IeltsAdListener(this));
        interstitialAd.loadAd();
    }

    public static InterstitialAd getInterstitialAd(IELTSActivity activity) {
        return activity.interstitialAd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database that was opened in onCreate.
        database.helper.close();
    }
}
