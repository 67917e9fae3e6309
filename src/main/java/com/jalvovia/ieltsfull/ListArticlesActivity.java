/*
 * Lists IELTS articles by section behind a navigation drawer. onCreate shows a banner ad, and when
 * the launch count saved from earlier launches is a nonzero multiple of 3 it also loads an
 * interstitial ad behind a spinner. It opens the vocabulary database into a static field that
 * PlaceholderFragment also reads, then selects the drawer item for the section id from the intent.
 * When the device is online and the stored sync time has passed, it also requests newer articles.
 * A drawer selection maps a position to a category id and title and swaps in a
 * PlaceholderFragment, which lists that category's articles from the database. finish cancels
 * pending Ion requests and closes the database.
 */
package com.jalvovia.ieltsfull;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.jalvovia.ieltsfull.helper.Config;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import app.core.ArticleItemClickListener;
import app.core.BaseAppActivity;
import app.core.LessonsSyncCallback;
import app.core.ListArticlesAdErrorLogger;
import app.core.ListArticlesInterstitialAdListener;
import app.vocab.adapter.ArticleAdapter;
import app.database.VocabularyDatabase;
import app.audio.AppHelper;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

public class ListArticlesActivity extends BaseAppActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {


    public NavigationDrawerFragment drawerFragment;
    public CharSequence title;
    /**
     * Static, so it survives across instances of this screen and is replaced on each onCreate.
     */
    public static AppHelper settings;
    /**
     * 45 is the category for IELTS Tips, the first drawer section.
     */
    public int catId = 45;
    public int sectionId = 0;
    public InterstitialAd interstitialAd;
    /**
     * Static so that the static nested PlaceholderFragment can query it without an activity
     * reference.
     */
    public static VocabularyDatabase dbHelper;
    public int pagerCount = 0;
    public int launchCount = 0;
    public AdView bannerAd;
    public Toolbar toolbar;
    public ActionBar actionBar;
    public KProgressHUD progressDialog;

    /**
     * Cancels every pending Ion request for this context, so a sync callback cannot arrive after
     * the database is closed, then closes the database and sets the exit animation.
     */
    @Override
    public void finish() {
        super.finish();

        Ion.getDefault(this).cancelAll();

        dbHelper.helper.close();

        overridePendingTransition(R.anim.push_right_in,
                R.anim.rotate_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        settings = new AppHelper(this);
        Random rg = new Random();

        int randomNumber = rg.nextInt(100);


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_articles);

        MyApp app = (MyApp) getApplication();

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        launchCount++;

        SharedPreferences sharedPreferences = getSharedPreferences("ArticlesActivity", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        pagerCount = sharedPreferences.getInt("ListViewpager", 0);

        // Worked case: on a first launch the stored count is 0, so no ad is shown and 1 is saved;
        // when the stored count is 3, the ad loads and 4 is saved, so the interstitial appears on
        // the 4th, 7th, 10th launch and so on.
        if (pagerCount != 0 && pagerCount % 3 == 0) {
            loadInterstitialAd();
            progressDialog = new KProgressHUD(this);
            progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressDialog.setLabel("Ads Loading");
            progressDialog.setDetailsLabel("Please wait");
            progressDialog.setCancellable(true);
            progressDialog.animationSpeed = 10;
            progressDialog.setDimAmount(0.5f);
            progressDialog.show();
        }

        pagerCount++;
        editor.putInt("ListViewpager", pagerCount);
        // apply writes the new count asynchronously, and the in-memory value is already updated.
        editor.apply();

        bannerAd = new AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new ListArticlesAdErrorLogger(this));

        bannerAd.loadAd();

        drawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.navigation_drawer);

        title = getTitle();

        Intent intent = getIntent();

        // Without an "id" extra, sectionId is 0 and the title switch below leaves the activity
        // title unchanged.
        sectionId = intent.getIntExtra("id", 0);


        try {
            // The handle an earlier screen opened is closed before the static field takes this one.
            if (dbHelper != null) dbHelper.helper.close();
            dbHelper = new VocabularyDatabase(ListArticlesActivity.this);
            dbHelper.createDatabase();
            dbHelper.open();

        } catch (Exception e) {
            // On failure the screen closes, and return keeps the rest of onCreate from using an
            // unopened database.
            settings.showToast("Unable to open the lessons!");
            finish();
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        drawerFragment.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout), toolbar);

        // Only sections 1 to 5 rename the screen; any other id keeps the activity title.
        switch (sectionId) {
            case 1:
                title = "IELTS Tips";
                break;
            case 2:
                title = "IELTS Writing";
                break;
            case 3:
                title = "IELTS Reading";
                break;
            case 4:
                title = "IELTS Speaking";
                break;
            case 5:
                title = "IELTS Listening";
                break;
        }

        // sectionId counts from 1 and drawer positions from 0; onNavigationDrawerItemSelected adds
        // 1 back to the position.
        drawerFragment.setSelectedPosition(sectionId - 1);

        // The sync runs only when a network is available and the stored "last_sync_lessons" time
        // is not in the future, so a later stored time postpones it.
        if (AppHelper.isNetworkAvailable(this) && settings.getLongPrefOrZero("last_sync_lessons") <= System.currentTimeMillis()) {
            try {
                String lastUpdate = dbHelper.getLastArticleUpdate();
                // A last-update value of "0" triggers a loading notice before the request goes
                // out.
                if (lastUpdate.equals("0")) {
                    settings.showToast("please wait, loading the lessons...");
                }
                Builders.Any.B request = (Builders.Any.B) Ion.with(this);
                ((LoadBuilder<?>) request).load(Config.ieltsApiKey + "/articles?maxDate=" + URLEncoder.encode(lastUpdate, "UTF-8"));
                request.asString()
                        .setCallback(new LessonsSyncCallback(this));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onNavigationDrawerItemSelected(int number) {
        try {

            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment;

            fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", number + 1);

            switch (number + 1) {
                case 6:
                    startActivity(new Intent(this, MainActivity.class));
                    return;
                case 1:
                    catId = 45;
                    title = "IELTS Tips";
                    break;
                case 2:
                    catId = 46;
                    title = "IELTS Writing";
                    break;
                case 3:
                    catId = 47;
                    title = "IELTS Reading";
                    break;
                case 4:
                    catId = 60;
                    title = "IELTS Speaking";
                    break;
                case 5:
                    catId = 61;
                    title = "IELTS Listening";

                    break;
            }

            args.putInt("catId", catId);
            fragment.setArguments(args);

            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        } catch (Exception ex) {
        }
    }

    /**
     * Receives the one-based section number from PlaceholderFragment.onAttach and repeats the
     * drawer's mapping of category and title. Since onNavigationDrawerItemSelected returns before
     * building a fragment for section 6, the case 6 branch is reached only through other callers.
     */
    public void selectSection(int selectedItem) {
        switch (selectedItem) {
            case 1:
                catId = 45;
                title = "IELTS Tips";
                break;
            case 2:
                catId = 46;
                title = "IELTS Writing";
                break;
            case 3:
                catId = 47;
                title = "IELTS Reading";
                break;
            case 4:
                catId = 60;
                title = "IELTS Speaking";
                break;
            case 5:
                catId = 61;
                title = "IELTS Listening";

                break;
            case 6:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
        }

    }

    /**
     * The listener is attached after loadAd is called, on the same InterstitialAd instance.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "INTERSTITIAL_PLACEMENT_ID");

        interstitialAd.loadAd();

        interstitialAd.setAdListener(new ListArticlesInterstitialAdListener(this));
    }

    public static InterstitialAd getInterstitialAd(ListArticlesActivity activity) {
        return activity.interstitialAd;
    }

    /**
     * Static nested fragment: it reaches the database only through the static dbHelper, so
     * onCreate must have opened it first.
     */
    public static class PlaceholderFragment extends Fragment {

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((ListArticlesActivity) activity).selectSection(getArguments().getInt("section_number"));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View root = inflater.inflate(R.layout.fragment_list_articles, container, false);

            // A fragment without a "catId" argument falls back to 45, the Tips category.
            ArrayList items = dbHelper.getArticlesInCategory(getArguments().getInt("catId", 45));
            ListView listView = root.findViewById(R.id.list);

            listView.setAdapter(new ArticleAdapter(getActivity(), items));

            // The click listener gets the same list the adapter shows, so positions line up with
            // items.
            listView.setOnItemClickListener(new ArticleItemClickListener(PlaceholderFragment.this, items));

            return root;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // While the drawer is closed, the menu is inflated and the title refreshed; while it is
        // open, the menu is still inflated but the result comes from the superclass.
        if (!drawerFragment.isDrawerOpen()) {
            getMenuInflater().inflate(R.menu.list_articles, menu);

            updateTitle();

            return true;
        }

        getMenuInflater().inflate(R.menu.list_articles, menu);
        return super.onCreateOptionsMenu(menu);
    }


    public void updateTitle() {
        actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.gopro) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
