/*
 * Supplies one VocFragment per word to the ViewPager, creating each page with the word's id under
 * "vocId". FragmentStatePagerAdapter keeps only the saved state of pages that scroll out of range,
 * not the fragments themselves.
 */
package app.vocab.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalvovia.ieltsfull.VocFragment;

import app.model.Vocabulary;

import java.util.ArrayList;

public class VocPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Vocabulary> vocs;

    public VocPagerAdapter(FragmentManager fm, ArrayList<Vocabulary> vocs) {
        super(fm);
        this.vocs = vocs;

    }

    /**
     * One word page; VocFragment reads the word's id from the "vocId" argument.
     */
    @Override
    public Fragment getItem(int position) {
        VocFragment fragment = new VocFragment();
        Bundle args = new Bundle();
        args.putLong("vocId", this.vocs.get(position).id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return this.vocs != null ? this.vocs.size() : 0;
    }
}
