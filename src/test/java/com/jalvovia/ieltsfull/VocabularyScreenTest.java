/*
 * Robolectric tests that reach MainActivity the way a user does: they launch the home screen, tap
 * its sixth section, then start the activity from the intent that tap recorded. Helpers read
 * titles, counters and drawable resource ids from the drawer and from the word list of the
 * VocListFragment in frame_container. The serverLikes helper asks the server directly for a word's
 * vote count, and network sets connectivity through the ConnectivityManager shadow. Tests also
 * read MainActivity.database and read or set the activity's syncing flag directly.
 */
package com.jalvovia.ieltsfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.Waits;
import app.core.VocListFragment;
import app.database.VocabularyDatabase;
import app.model.Category;
import app.server.StubServer;

/** The vocabulary screen: drawer, word list, likes, category sync and menu extras. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyScreenTest {

    /** From the launcher to home, then the Vocabulary section, as a user goes. */
    static MainActivity open() {
        IELTSActivity home = AppStart.launch();
        ListView sections = home.findViewById(R.id.sections);
        // performItemClick takes the row view, its position and its id, all index 5 here;
        // Robolectric records the launched intent instead of starting the activity.
        sections.performItemClick(sections.getChildAt(5), 5, 5);
        Waits.idleFor(100);
        // getNextStartedActivity removes and returns the oldest recorded intent, or null when none
        // is left.
        Intent next = shadowOf(home).getNextStartedActivity();
        // setup() runs create, start and resume and makes the activity visible, so its drawer and
        // list are laid out before the first assertion.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Waits.idleFor(100);
        return main;
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView in that row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void pick(MainActivity main, int row) {
        // The drawer row view, its position and its id all use the same index; the 100 ms idle
        // lets the fragment swap finish.
        main.drawerList.performItemClick(main.drawerList.getChildAt(row), row, row);
        Waits.idleFor(100);
    }

    static ListView words(MainActivity main) {
        // The word list lives in a framework Fragment (getFragmentManager, not the support one),
        // so this cast fails while another fragment fills the frame.
        return ((VocListFragment) main.getFragmentManager().findFragmentById(R.id.frame_container)).listView;
    }

    static int icon(MainActivity main, int row) {
        ImageView icon = main.drawerList.getChildAt(row).findViewById(R.id.icon);
        // getCreatedFromResId gives the R.drawable id the image was loaded from, so assertions can
        // compare resource ids instead of bitmaps.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** The word's vote count as the server reports it. */
    static int serverLikes(long catId, long wordId) {
        try {
            // setDoOutput makes HttpURLConnection send a POST; the form body selects the category
            // and the reply is a JSON array of words, each with id and liked fields.
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.serverUrl() + "/vocabularies").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("cat_id=" + catId).getBytes(StandardCharsets.UTF_8));
            JSONArray all = new JSONArray(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < all.length(); i++) {
                // Linear scan; the first entry whose id matches gives the count.
                if (all.getJSONObject(i).getLong("id") == wordId) return all.getJSONObject(i).getInt("liked");
            }
        } catch (Exception e) {
            // Network or JSON errors become AssertionError, so the test fails instead of needing a
            // checked exception.
            throw new AssertionError(e);
        }
        // Reached only when the category holds no word with that id.
        throw new AssertionError("no word " + wordId);
    }

    static void network(NetworkInfo.DetailedState state, int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments: state, type, subtype 0, available, and connected only for the CONNECTED
        // state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED);
        shadowOf(cm).setNetworkInfo(type, info);
        // The active network is left null unless connected, which is what the app reads as having
        // no connection.
        shadowOf(cm).setActiveNetworkInfo(state == NetworkInfo.DetailedState.CONNECTED ? info : null);
    }

    @Test
    public void drawerWordListAndLikeReachFavourites() throws Exception {
        MainActivity main = open();
        ListView drawer = main.drawerList;
        // One favourites row plus the four seeded categories.
        assertEquals(5, drawer.getChildCount());
        assertEquals("Favorite Vocabularies", text(drawer.getChildAt(0), R.id.title));
        // The favourites counter shows "..." until a word is liked; it reads "1" after the like
        // below.
        assertEquals("...", text(drawer.getChildAt(0), R.id.counter));
        assertEquals("Education", text(drawer.getChildAt(1), R.id.title));
        assertEquals("4", text(drawer.getChildAt(1), R.id.counter));
        assertEquals("Academic - Academic Words", text(drawer.getChildAt(4), R.id.title));
        assertEquals(R.drawable.a1, icon(main, 1));
        assertEquals(R.drawable.a4, icon(main, 4));

        ListView list = words(main);
        assertEquals(4, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Curriculum", text(first, R.id.lblListHeader));
        assertTrue(text(first, R.id.mean).startsWith("The subjects"));
        // Row 3 is locked, so its meaning shows the Pro notice instead of the text.
        assertEquals("This word is only for Pro Version", text(list.getChildAt(3), R.id.mean));

        // A word that others have liked already.
        View graduate = list.getChildAt(2);
        assertEquals("Graduate", text(graduate, R.id.lblListHeader));
        // Category 19 is the Education row picked by default; word 3 in it is Graduate.
        int before = serverLikes(19, 3);
        assertTrue(before > 0);
        graduate.findViewById(R.id.like).performClick();
        // The heart fills at once, before the server has answered.
        assertEquals(R.drawable.heartfill, shadowOf(((ImageView) graduate.findViewById(R.id.like)).getDrawable()).getCreatedFromResId());
        // Polls until the server's count has grown by exactly one.
        Waits.until(() -> serverLikes(19, 3) == before + 1);
        // Redrawing the list, or building it again, does not send the like again.
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // About a second of looper idling and real sleeping so background requests can run; at i
        // == 10 the category is picked again, rebuilding the list from scratch.
        for (int i = 0; i < 20; i++) {
            if (i == 10) pick(main, 1);
            Waits.idleFor(50);
            Thread.sleep(50);
        }
        // Still before + 1, so neither redrawing nor rebuilding the rows sent the like a second
        // time.
        assertEquals(before + 1, serverLikes(19, 3));

        // The drawer is closed and opened again (its slide ends at once here).
        main.drawerLayout.closeDrawer(main.drawerList, false);
        // Opening the drawer again refreshes the counters, so the favourites row now counts the
        // liked word.
        main.drawerLayout.openDrawer(main.drawerList, false);
        Waits.idleFor(100);
        assertEquals("1", text(drawer.getChildAt(0), R.id.counter));
        pick(main, 0);
        // The favourites list holds only the word liked above.
        assertEquals(1, words(main).getChildCount());
        assertEquals("Graduate", text(words(main).getChildAt(0), R.id.lblListHeader));
    }

    @Test
    public void syncStoresServerWordsAndRefreshesDrawerAndList() {
        MainActivity main = open();
        // clickMenuItem calls onOptionsItemSelected with the sync item, as a tap in the action bar
        // would.
        shadowOf(main).clickMenuItem(R.id.sync);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(main.syncing);
        // syncing returns to false when the background sync ends; the extra idle lets its UI
        // updates run.
        Waits.until(() -> !main.syncing);
        Waits.idleFor(100);
        assertFalse(dialog.isShowing());
        // The server has one word more than the seeded four, so the Education counter and list go
        // from 4 to 5.
        assertEquals("5", text(main.drawerList.getChildAt(1), R.id.counter));
        assertEquals(5, words(main).getAdapter().getCount());
        assertEquals("lifelong learning", words(main).getAdapter().getItem(4).toString());
        // Sentences of the new word (id 101) are stored along with it.
        assertTrue(MainActivity.database.getSentencesOfVocabulary(101).get(0).text.startsWith("Lifelong learning helps"));

        // On Wi-Fi, picking a category syncs it.
        network(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI);
        pick(main, 2);
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
        Waits.until(() -> !main.syncing);
        Waits.idleFor(100);
        assertEquals("biodiversity", words(main).getAdapter().getItem(4).toString());
        assertEquals("5", text(main.drawerList.getChildAt(2), R.id.counter));
    }

    @Test
    public void syncIsRefusedOfflineWhileOneRunsAndForFavourites() {
        MainActivity main = open();
        // Whatever dialog is latest before any sync, possibly null; each refused sync below must
        // leave it unchanged.
        Dialog none = ShadowDialog.getLatestDialog();
        // A sync marked as running makes the menu item do nothing.
        main.syncing = true;
        shadowOf(main).clickMenuItem(R.id.sync);
        assertSame(none, ShadowDialog.getLatestDialog());
        main.syncing = false;

        // Row 0 is favourites, which has nothing to sync.
        pick(main, 0);
        shadowOf(main).clickMenuItem(R.id.sync);
        assertSame(none, ShadowDialog.getLatestDialog());

        pick(main, 1);
        // Mobile disconnected also leaves the active network null, so the sync is refused with a
        // toast.
        network(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE);
        shadowOf(main).clickMenuItem(R.id.sync);
        assertSame(none, ShadowDialog.getLatestDialog());
        assertEquals("Please connect to internet to SYNC all vocabularies!",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // The category still holds its four seeded words.
        assertEquals(4, MainActivity.database.getVocabulariesInCategory(19L).size());
    }

    @Test
    public void drawerRowNPicksCategoryNMinusOneAndIconsWrapAround() {
        // Three extra categories (ids 30 to 32) are stored before the screen opens, giving seven
        // categories and eight drawer rows.
        VocabularyDatabase db = new VocabularyDatabase(RuntimeEnvironment.getApplication()).createDatabase();
        db.open();
        for (long id = 30; id < 33; id++) {
            Category c = new Category();
            c.catId = id;
            c.title = "Extra " + id;
            db.saveCategory(c);
        }
        MainActivity main = open();
        // Row 6 shows a6 and row 7 goes back to a1, so icons repeat after six.
        assertEquals(R.drawable.a6, icon(main, 6));
        assertEquals(R.drawable.a1, icon(main, 7));
        pick(main, 7);
        // Drawer row 7 selects categories index 6, one less because row 0 is favourites.
        assertEquals(main.categories.get(6).catId, (long) main.currentCatId);
        assertEquals("Extra " + main.currentCatId, main.getSupportActionBar().getTitle());
        pick(main, 3);
        // Row 3 maps to category 22, whose title becomes the action bar title.
        assertEquals(22L, (long) main.currentCatId);
        assertEquals("Technology", main.getSupportActionBar().getTitle());
    }

    @Test
    public void menuSharesOpensTheStoreAndTheLessons() {
        MainActivity main = open();
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.jalvovia.ieltsfull"));

        shadowOf(main).clickMenuItem(R.id.gopro);
        assertEquals("market://details?id=com.jalvovia.ieltsfull.ieltsvocabulariespro",
                shadowOf(main).getNextStartedActivity().getDataString());

        shadowOf(main).clickMenuItem(R.id.iltips);
        assertEquals(IELTSActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No further intent is queued, so each menu item started exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRecreatedScreenSyncsAndAddsToItsCategory() {
        // This test builds MainActivity without going through the home screen, so it starts the
        // server itself.
        StubServer.start();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the activity and builds a new instance; screen.get() then returns
        // the new one.
        screen.recreate();
        MainActivity main = screen.get();
        shadowOf(main).clickMenuItem(R.id.sync);
        assertTrue(main.syncing);
        Waits.until(() -> !main.syncing);
        assertEquals(5, MainActivity.database.getVocabulariesInCategory(19L).size());
        // addNew is called with a null view; the started intent carries category 19, the one open
        // by default.
        main.addNew(null);
        assertEquals(19L, shadowOf(main).getNextStartedActivity().getLongExtra("catId", 0));
    }
}
