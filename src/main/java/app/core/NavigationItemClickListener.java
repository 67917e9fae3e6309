/*
 * Item click listener for the navigation drawer list. It passes the tapped row's position straight
 * to the fragment's selectItem, which decides what to show.
 */
package app.core;

import com.jalvovia.ieltsfull.NavigationDrawerFragment;

public class NavigationItemClickListener implements android.widget.AdapterView.OnItemClickListener{

    public final NavigationDrawerFragment fragment;

    public NavigationItemClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick (android.widget.AdapterView parent, android.view.View view, int position, long id)
    {
        fragment.selectItem(position);
    }
}
