/*
 * Opens the settings screen for the current category. Before ConfigFragment replaces the pager in
 * R.id.frame_container, the current page is saved. It goes under "voc_pos" plus catId, for example
 * "voc_pos3", which is the same key the page change listener writes.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.R;

public class VocConfigClickListener implements android.view.View.OnClickListener {
    public final VocPagerFragment fragment;
    public VocConfigClickListener(VocPagerFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        ConfigFragment configFragment = new ConfigFragment(fragment.catId);
        fragment.helper.putIntPref(("voc_pos" + fragment.catId), fragment.currentPage);
        fragment.getFragmentManager().beginTransaction().replace(R.id.frame_container, configFragment).commit();
    }
}
