/*
 * Listens to vocabulary pager swipes. It counts page changes, shows an interstitial ad at
 * intervals, updates the "current/total" label and saves the position for the category. The
 * long-term count is kept in the "VocView" preferences under "Viewpager", so it carries over
 * between sessions.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import com.jalvovia.ieltsfull.R;

import com.kaopiz.kprogresshud.KProgressHUD;

public class VocPageChangeListener implements ViewPager.OnPageChangeListener {
    public final VocPagerFragment fragment;
    public VocPageChangeListener(VocPagerFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onPageSelected(int position)
    {
        SharedPreferences.Editor editor;
        // In-memory count for this fragment only, separate from the count stored in preferences.
        fragment.pageChangeCount = (fragment.pageChangeCount + 1);

        SharedPreferences viewPrefs = fragment.getActivity().getSharedPreferences("VocView", Context.MODE_PRIVATE);
        editor = viewPrefs.edit();
        fragment.storedPageChangeCount = viewPrefs.getInt("Viewpager",0);
        // load an interstitial ad on every fifth stored page change
        if(fragment.storedPageChangeCount!=0&&fragment.storedPageChangeCount%5==0){
            fragment.loadInterstitialAd();
            KProgressHUD loader = new KProgressHUD(fragment.getActivity());
            loader.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            loader.setLabel("Ads Loading");
            loader.setDetailsLabel("Please wait");
            loader.setCancellable(true);
            loader.animationSpeed = 10;
            loader.setDimAmount(0.5f);
            loader.show();
            // The spinner is kept on the fragment so the interstitial listener can dismiss it when
            // the ad displays or fails.
            fragment.loader = loader;
        }

        fragment.storedPageChangeCount = fragment.storedPageChangeCount + 1;
        editor.putInt("Viewpager", fragment.storedPageChangeCount);
        editor.apply();

        ((android.widget.TextView)fragment.rootView.findViewById(R.id.current)).setText(String.valueOf(position + 1) + "/" + String.valueOf(fragment.pageCount));
        fragment.currentPage = position;
        try {
            // A failure while saving the position is ignored, so page changes carry on.
            fragment.helper.putIntPref("voc_pos" + fragment.catId, fragment.currentPage);
        } catch (Exception ignore) {
        }
    }

    @Override public void onPageScrollStateChanged(int state)
    {
        return;
    }

    @Override public void onPageScrolled(int position, float offset, int offsetPixels)
    {
        return;
    }

}
