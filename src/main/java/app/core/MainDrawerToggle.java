package app.core;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.jalvovia.ieltsfull.MainActivity;
import com.jalvovia.ieltsfull.R;

import app.model.Choice;

/**
 * Drawer toggle for the main screen that refreshes the favourites menu entry each time the drawer
 * opens.
 */
public class MainDrawerToggle extends a.b.g.a.c_2 {

    public final MainActivity activity;

    public MainDrawerToggle(MainActivity activity, Activity thisActivity, DrawerLayout drawerLayout, Toolbar toolbar,int openDrawerContentDescRes , int closeDrawerContentDescRes) {
        super(thisActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity=activity;
    }

    @Override
    public void a(android.view.View drawerView)
    {
        // The first menu slot always holds Favorite Vocabularies, rebuilt with a fresh liked count
        // on every open.
        activity.menuItems.set(0, new Choice("Favorite Vocabularies", R.drawable.ic_action_favorite, false, activity.database.countLikedVocabularies()));
        activity.menuAdapter.notifyDataSetChanged();
        // Saves the current title before switching to the default one, so closing the drawer can
        // put it back.
        activity.currentTitle = activity.actionBar.e();
        activity.actionBar.a(activity.defaultTitle);
        activity.invalidateOptionsMenu();
        // Sets the indicator to the fully open position.
        a(1.0f);
        if (e)
            b(h);
        return;
    }

    @Override
    public void a(android.view.View drawerView, float slideOffset)
    {
        super.a(drawerView, slideOffset);
        return;
    }

    @Override
    public void b(android.view.View drawerView)
    {
        // Restores the title that was saved when the drawer opened.
        activity.actionBar.a(activity.currentTitle);
        activity.invalidateOptionsMenu();
        return;
    }
}
