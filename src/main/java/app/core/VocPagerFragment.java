/*
 * Pages through the words of one category, one fragment per word, or through the liked words when
 * catId is 0. It has previous, next, play and settings buttons, a banner ad and an interstitial
 * that can be loaded on request. onCreate loads the word list and the start page stored under
 * "voc_pos" + catId. onCreateView builds the pager and attaches listener classes that act on this
 * fragment's public fields. showNextPage moves forward and wraps to the first word, and
 * stopAutoAdvance removes any pending autoAdvanceTask from handler.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.jalvovia.ieltsfull.MyApp;
import com.jalvovia.ieltsfull.R;

import app.audio.AppHelper;
import com.kaopiz.kprogresshud.KProgressHUD;
import app.database.VocabularyDatabase;
import app.model.Vocabulary;
import app.transform.ZoomPageTransformer;
import app.vocab.adapter.VocPagerAdapter;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class VocPagerFragment extends Fragment {
    public Long catId;
    public Boolean playing = false;
    public int autoAdvanceDelay = 8000;
    public KProgressHUD loader;
    public Handler handler;
    public Runnable autoAdvanceTask = new AutoAdvanceRunnable(this);
    /**
     * Counts page changes; the restored page position comes from the "voc_pos" + catId preference.
     */
    public int pageChangeCount = 0;
    public AppHelper helper;
    public AppHelper iconHelper;
    public SharedPreferences settings;
    public View rootView;
    public ViewPager viewPager;
    public VocPagerAdapter pagerAdapter;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    public ArrayList<Vocabulary> vocs;
    /**
     * Zero-based index into vocs; the counter label shows it as currentPage + 1 over pageCount.
     */
    public int currentPage;
    public int storedPageChangeCount = 0;
    /**
     * Set to vocs.size() in onCreate; showNextPage wraps currentPage modulo this value.
     */
    public int pageCount = 1;
    public VocabularyDatabase vocDb;
    public MyApp app;
    public FragmentActivity activity;

    public VocPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting getActivity() to FragmentActivity assumes the host activity is of that type; any
        // other host throws ClassCastException here.
        activity = (FragmentActivity) getActivity();
        app = (MyApp) getActivity().getApplication();
        activity = (FragmentActivity) getActivity();

        helper = new AppHelper(getActivity());

        if (getArguments() != null) {
            // Bundle.getLong without a default returns 0 for a missing key, which selects the
            // liked-words list.
            catId = getArguments().getLong("catId");
        }


        // Prefers the application's database; if that is null, a new one is created and opened,
        // and any exception during that setup is ignored.
        vocDb = app.getDatabase();
        if (vocDb == null) {
            try {
                vocDb = new VocabularyDatabase(getActivity());
                vocDb.createDatabase();
                vocDb.open();
            } catch (Exception e) {
            }
        }

        // Words load only when vocs is null or empty, so a list already set on this instance is
        // kept.
        if (vocs == null || vocs.size() == 0)
            vocs = catId == 0 ? vocDb.getLikedVocabularies() : vocDb
                    .getVocabulariesInCategory(catId);
        // The start page is the position VocItemClickListener stored for this category, or 0 if
        // none was stored.
        this.currentPage = helper.getIntPrefOrZero("voc_pos" + catId);

        this.pageCount = vocs.size();

        // A Handler created here is bound to the looper of the thread running onCreate, and
        // stopAutoAdvance removes autoAdvanceTask from it.
        this.handler = new Handler();
        iconHelper = new AppHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_view_voc, container, false);

        // Banner
        bannerAd = new AdView(getActivity(), "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new VocAdErrorLogger(this));
        // The ad starts loading only after VocAdErrorLogger is attached, so the listener receives
        // the banner's load callbacks.
        bannerAd.loadAd();
        ((TextView) rootView.findViewById(R.id.current)).setText((currentPage + 1) + "/" + pageCount);

        // pager
        viewPager = rootView.findViewById(R.id.view_pager);
        // Uses the host activity's support FragmentManager because VocPagerAdapter is a
        // support-library adapter, while this fragment is a platform Fragment.
        pagerAdapter = new VocPagerAdapter(activity.getSupportFragmentManager(), vocs);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        // Restores the saved page; the counter set above is one-based, so page index 4 of 20 reads
        // "5/20".
        viewPager.setCurrentItem(this.currentPage);
        viewPager.setPageTransformer(true, new ZoomPageTransformer());

        ((ImageView) rootView.findViewById(R.id.next)).setImageDrawable(iconHelper.buildSelectorDrawableWithColor(
                GoogleMaterial.Icon.gmd_navigate_next, 33,
                getResources().getColor(R.color.primary_dark),
                getResources().getColor(R.color.accent)
        ));
        ((ImageView) rootView.findViewById(R.id.prev)).setImageDrawable(iconHelper.buildSelectorDrawableWithColor(
                GoogleMaterial.Icon.gmd_navigate_before, 33,
                getResources().getColor(R.color.primary_dark),
                getResources().getColor(R.color.accent)
        ));
        ((ImageView) rootView.findViewById(R.id.config)).setImageDrawable(iconHelper.buildSelectorDrawableWithColor(
                GoogleMaterial.Icon.gmd_settings, 33,
                getResources().getColor(R.color.primary_dark),
                getResources().getColor(R.color.accent)
        ));
        ((ImageView) rootView.findViewById(R.id.play)).setImageDrawable(iconHelper.buildSelectorDrawableWithColor(
                GoogleMaterial.Icon.gmd_play_circle_filled, 33,
                getResources().getColor(R.color.primary_dark),
                getResources().getColor(R.color.accent)
        ));

        // Attached after the adapter and start page are set, so the initial setCurrentItem call
        // does not reach VocPageChangeListener.
        viewPager.addOnPageChangeListener(new VocPageChangeListener(this));

        // Holds the "isRepeat" flag that showNextPage reads; since it is assigned here,
        // showNextPage must not run before onCreateView.
        settings = getActivity().getSharedPreferences("ielts", Context.MODE_PRIVATE);

        // listeners
        rootView.findViewById(R.id.next).setOnClickListener(new VocNextClickListener(this));
        // Each button listener holds this fragment and acts through its public fields and methods.
        rootView.findViewById(R.id.prev).setOnClickListener(new VocPreviousClickListener(this));
        rootView.findViewById(R.id.play).setOnClickListener(new VocPlayPauseClickListener(this));
        rootView.findViewById(R.id.config).setOnClickListener(new VocConfigClickListener(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // stopAutoAdvance redraws the play button found through rootView, so it runs before the
        // view is torn down.
        stopAutoAdvance();
        bannerAd.destroy();
        super.onDestroyView();
    }

    /**
     * Each call replaces interstitialAd with a new ad and starts loading it;
     * VocInterstitialAdListener receives its callbacks.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getActivity(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new VocInterstitialAdListener(this));

    }

    /**
     * Stores catId under "catId", the key onCreate reads; VocListFragment uses "catID" for its own
     * argument.
     */
    public static VocPagerFragment newInstance(Long catId) {
        VocPagerFragment fragment = new VocPagerFragment();
        Bundle args = new Bundle();
        args.putLong("catId", catId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessor for interstitialAd, which stays null until loadInterstitialAd has run.
     */
    public static InterstitialAd getInterstitialAd(VocPagerFragment fragment) {
        return fragment.interstitialAd;
    }

    public void showNextPage() {
        this.currentPage++;
        // When this step passes the last word and "isRepeat" is false (the default is true),
        // auto-advance stops, but the pager still moves back to page 0.
        if (this.currentPage == this.pageCount) {
            if (!settings.getBoolean("isRepeat", true)) {
                stopAutoAdvance();
            }
        }

        // Wraps around the end; for example, with pageCount 10 and currentPage 9, the step above
        // gives 10, and 10 % 10 = 0.
        this.currentPage = this.currentPage % this.pageCount;
        this.viewPager.setCurrentItem(this.currentPage);
    }

    /**
     * Resets the play button to the play icon, removes any pending autoAdvanceTask and clears
     * playing; calling it while nothing is playing only redraws the icon.
     */
    public void stopAutoAdvance() {
        ((ImageView) rootView.findViewById(R.id.play)).setImageDrawable(iconHelper.buildSelectorDrawableWithColor(
                GoogleMaterial.Icon.gmd_play_circle_filled, 33, getResources()
                        .getColor(R.color.primary_dark), getResources()
                        .getColor(R.color.accent)));

        this.handler.removeCallbacks(autoAdvanceTask);
        this.playing = false;
    }
}
