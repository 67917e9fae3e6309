/*
 * Handles a tap on a word in VocListFragment's list. It saves the tapped position for the
 * fragment's category, then replaces the content of frame_container with a VocPagerFragment for
 * that same category.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.jalvovia.ieltsfull.R;

public class VocItemClickListener implements AdapterView.OnItemClickListener {
    public final VocListFragment fragment;

    public VocItemClickListener(VocListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // VocPagerFragment reads this same "voc_pos" + catId key in onCreate, so the pager opens
        // on the tapped word.
        fragment.helper.putIntPref("voc_pos" + fragment.catId,
                position);
        fragment.selectedFragment = VocPagerFragment.newInstance(fragment.catId);

        if (fragment.selectedFragment != null) {
            // Insert the fragment by replacing any existing fragment
            fragment.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container, fragment.selectedFragment)
                    .commit();
        }
    }
}
