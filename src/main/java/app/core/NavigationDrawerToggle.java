/*
 * Drawer toggle for the navigation drawer fragment. Both the open and the close callbacks rebuild
 * the host activity's options menu, but only while the fragment is added, because getActivity is
 * only used then. The first time the drawer opens, the toggle records that the user has seen it.
 * That is done through the fragment's drawerLearned flag and the "navigation_drawer_learned" key
 * in default shared preferences.
 */
package app.core;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import com.jalvovia.ieltsfull.NavigationDrawerFragment;

public class NavigationDrawerToggle extends ActionBarDrawerToggle {
    public final NavigationDrawerFragment fragment;

    @Override
    public void onDrawerClosed(android.view.View drawerView)
    {
        super.onDrawerClosed(drawerView);
        // The isAdded check stops getActivity being used once the fragment has left its activity.
        if (fragment.isAdded()) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }


    public void onDrawerOpened(android.view.View drawerView)
    {
        if (fragment.isAdded()) {
            // The in-memory flag limits the preference write to the first opening. apply() saves
            // it in the background without blocking.
            if (!fragment.drawerLearned) {
                fragment.drawerLearned = true;
                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("navigation_drawer_learned", true).apply();
            }
            fragment.getActivity().invalidateOptionsMenu();
        }
    }
    public NavigationDrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    public void onDrawerSlide(android.view.View drawerView, float slideOffset)
    {
        super.onDrawerSlide(drawerView, slideOffset);
    }
}
