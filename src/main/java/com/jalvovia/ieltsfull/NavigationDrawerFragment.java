/*
 * Shows a fixed list of six titles and icons in a drawer and reports each pick to the host
 * activity through NavigationDrawerCallbacks. The host must implement that interface, or onAttach
 * throws. It must also call setUp with the drawer layout and toolbar before the drawer can open or
 * close. The selected position survives recreation through the saved instance state. The drawer
 * opens by itself only when the "navigation_drawer_learned" preference is false and no state was
 * restored.
 */
package com.jalvovia.ieltsfull;

import android.support.v7.app.ActionBarDrawerToggle;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.core.NavigationDrawerRunnable;
import app.core.NavigationDrawerToggle;
import app.core.NavigationItemClickListener;
import app.vocab.adapter.NavigationAdapter;

public class NavigationDrawerFragment extends Fragment {
    public ActionBarDrawerToggle drawerToggle;
    public boolean drawerLearned;
    public boolean restoredState;
    public NavigationDrawerCallbacks callbacks;
    public DrawerLayout drawerLayout;
    public View fragmentContainer;
    public int selectedPosition = 0;
    public ListView drawerList;
    public Toolbar toolbar;

    /**
     * Matches drawerIcons index for index: title i is shown with icon i by NavigationAdapter.
     */
    public String[] drawerTitles =
            {"IELTS Tips", "IELTS WRITING", "IELTS Reading", "IELTS Speaking", "IELTS Listening",
            "IELTS Vocabulary"};
    public Integer[] drawerIcons =
            {R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6,R.drawable.a1};

    /**
     * Each step checks for null, so this can run before onCreateView (no list), before setUp (no
     * layout) or after onDetach (no callbacks). The position is stored in every case.
     */
    public void selectItem(int position) {
        this.selectedPosition = position;
        if (drawerList != null) {
            drawerList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainer);
        }

        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        fragmentContainer = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);


        drawerToggle = new NavigationDrawerToggle(this, getActivity(), drawerLayout, this.toolbar, R.string.drawer_open,
                R.string.app_name);


        // restoredState is set in onCreate when there is saved state, so a recreated fragment does
        // not pop the drawer open again.
        if (!drawerLearned && !restoredState) {
            this.drawerLayout.openDrawer(fragmentContainer);
        }


        // Posting queues the runnable on the layout's message queue, so it runs after the current
        // setup work finishes.
        this.drawerLayout.post(new NavigationDrawerRunnable(this));
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainer);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        selectItem(selectedPosition);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement NavigationDrawerCallbacks. If it does not, a
            // ClassCastException is rethrown with a clearer message.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing preference reads as false.
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);
        if (savedInstanceState != null) {
            // The key matches the one written in onSaveInstanceState.
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restoredState =true;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList.setOnItemClickListener(new NavigationItemClickListener(this));
        NavigationAdapter navAdapter = new NavigationAdapter(getActivity(),drawerTitles,drawerIcons);
        drawerList.setAdapter(navAdapter);
        // Checks the restored or default position (0) when the list is created.
        drawerList.setItemChecked(selectedPosition, true);

        return drawerList;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selectItem stops calling an activity that is no longer attached.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }
}
