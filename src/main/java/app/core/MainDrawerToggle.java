/*
 * Drawer toggle for the main screen that works on MainActivity's shared fields. Opening the drawer
 * refreshes the favourite count in the first menu row, saves the toolbar title, shows the default
 * title and rebuilds the options menu. Closing the drawer restores the saved title and rebuilds
 * the menu again.
 */
package app.core;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import com.jalvovia.ieltsfull.MainActivity;
import com.jalvovia.ieltsfull.R;

import app.model.Choice;

public class MainDrawerToggle extends ActionBarDrawerToggle {

    public final MainActivity activity;

    public MainDrawerToggle(MainActivity activity, Activity thisActivity, DrawerLayout drawerLayout, Toolbar toolbar,int openDrawerContentDescRes , int closeDrawerContentDescRes) {
        super(thisActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity=activity;
    }

    @Override
    public void onDrawerOpened(android.view.View drawerView)
    {
        // Row 0 is replaced, not edited, so its count comes fresh from countLikedVocabularies each
        // time the drawer opens.
        activity.menuItems.set(0, new Choice("Favorite Vocabularies", R.drawable.ic_action_favorite, false, activity.database.countLikedVocabularies()));
        activity.menuAdapter.notifyDataSetChanged();
        // The current title must be saved before it is overwritten on the next line. Otherwise
        // closing the drawer would bring back the default title.
        activity.currentTitle = activity.actionBar.getTitle();
        activity.actionBar.setTitle(activity.defaultTitle);
        activity.invalidateOptionsMenu();
        super.onDrawerOpened(drawerView);
        return;
    }

    @Override
    public void onDrawerSlide(android.view.View drawerView, float slideOffset)
    {
        super.onDrawerSlide(drawerView, slideOffset);
        return;
    }

    @Override
    public void onDrawerClosed(android.view.View drawerView)
    {
        // Shows the title saved when the drawer opened.
        activity.actionBar.setTitle(activity.currentTitle);
        activity.invalidateOptionsMenu();
        return;
    }
}
