/*
 * Runnable that brings the fragment's drawerToggle indicator in line with the drawer's current
 * open or closed state when it runs.
 */
package app.core;

import com.jalvovia.ieltsfull.NavigationDrawerFragment;

public class NavigationDrawerRunnable implements Runnable {
    public final NavigationDrawerFragment fragment;

    public NavigationDrawerRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
