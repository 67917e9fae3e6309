/*
 * Lists the words of one category as rows, or the liked words when the category id is 0. The words
 * come from MainActivity's shared database; if that database is null, a separately opened one is
 * used. While a sync is running and the list is empty, a progress bar takes the list's place.
 * Scrolling restores the row stored under "voc_pos" + catId, which VocItemClickListener writes on
 * a tap before it hands over to VocPagerFragment.
 */
package app.core;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalvovia.ieltsfull.MainActivity;
import com.jalvovia.ieltsfull.R;

import app.audio.AppHelper;
import app.database.VocabularyDatabase;
import app.model.Vocabulary;
import app.vocab.adapter.VocAdapter;

import java.util.ArrayList;

public class VocListFragment extends Fragment {
    public Long catId;
    public ArrayList<Vocabulary> vocs;
    public VocabularyDatabase vocDb;
    public VocAdapter adapter;
    public ListView listView;
    public AppHelper helper;
    public Fragment selectedFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults to category 1 if the "catID" key is missing from the arguments.
        catId = getArguments().getLong("catID", 1L);
        helper = new AppHelper(getActivity());
        vocDb = MainActivity.database;
        // If MainActivity.database is null, this call throws NullPointerException, and the catch
        // block opens its own VocabularyDatabase for this one read.
        try {
            vocs = catId == 0 ? vocDb.getLikedVocabularies() : vocDb.getVocabulariesInCategory(catId);
        } catch (NullPointerException e) {
            vocDb = new VocabularyDatabase(getActivity());
            vocDb.open();
            vocs = catId == 0 ? vocDb.getLikedVocabularies() : vocDb.getVocabulariesInCategory(catId);
            // The fallback database is closed right after the read, because this fragment uses it
            // for nothing else.
            vocDb.helper.close();
        }

        View v = inflater.inflate(R.layout.fragment_list_vocs, container, false);
        listView = v.findViewById(R.id.list);
        ProgressBar progressBar = v.findViewById(R.id.loading);

        // An empty list shows the progress bar instead of the list while a sync is bringing its
        // words.
        if (vocs.size() == 0 && ((MainActivity) getActivity()).syncing) {
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // VocAdapter gets the same list instance, so changes it makes to a word's liked flag show
        // up in vocs.
        adapter = new VocAdapter(getActivity(), vocs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VocItemClickListener(this));

        // Records the category that was opened last.
        helper.putLongPref("cat_id", catId);
        // Scrolls to the saved row, or to row 0 for a category that was never tapped.
        listView.setSelection(helper.getIntPref("voc_pos" + catId, 0));
        return v;
    }

    /**
     * Stores catId in arguments under the "catID" key that onCreateView reads.
     */
    public static VocListFragment newInstance(Long catId) {
        VocListFragment fragment = new VocListFragment();
        Bundle args = new Bundle();
        args.putLong("catID", catId);
        fragment.setArguments(args);
        return fragment;
    }
}
