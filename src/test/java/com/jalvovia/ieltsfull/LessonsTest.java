/*
 * Runs the home screen, the lesson lists and the lesson page under Robolectric against StubServer
 * and the app's database, with every media source reporting a length of 60 seconds. openList and
 * openLesson build screens from intents, and Waits moves the main looper so that server answers
 * and delayed posts are handled. The sync times and the opening counter live in shared preferences
 * (syncCat, last_sync_lessons, ListViewpager), which the tests set or read to control when a sync
 * or a progress dialog happens. Other helpers read the database, collect toast texts, animate
 * frames, tap with touch events and call the page's script bridge from another thread.
 */
package com.jalvovia.ieltsfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.Waits;
import com.jalvovia.ieltsfull.service.VocabularyNotificationService;
import app.core.ArticleJsBridge;
import app.database.VocabularyDatabase;
import app.model.Lesson;
import app.player.AudioPlayerView;
import app.server.StubServer;
import com.jalvovia.ieltsfull.dictionarylibrary.WebViewBase;

/** Home sections, lesson lists and their sync, the lesson page with its audio player. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
        // A 60000 ms length makes the seek check exact: progress 500 on the seek bar maps to 30000
        // ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void homeSyncsCategoriesStartsTheServiceAndOpensSections() {
        // Category 22 is deleted first, so only the launch's category sync can bring it back.
        db().db.delete("categories", "id = ?", new String[]{"22"});
        IELTSActivity home = AppStart.launch();
        // The sync stores its next due time in syncCat, so a value in the future marks a finished
        // category sync.
        Waits.until(() -> home.localStore.getLongPrefOrZero("syncCat") > System.currentTimeMillis());
        assertEquals("Technology", db().getCategory(22L).title);
        assertEquals(VocabularyNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Exactly one service is started, and it is the notification service.
        assertNull(shadowOf(app).getNextStartedService());

        ListView sections = home.findViewById(R.id.sections);
        sections.performItemClick(sections.getChildAt(2), 2, 2);
        Waits.idleFor(10);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ListArticlesActivity.class.getName(), next.getComponent().getClassName());
        // The row at position 2 opens the list for section 3: the section id is the position plus
        // one.
        assertEquals(3, next.getIntExtra("id", 0));
        sections.performItemClick(sections.getChildAt(5), 5, 5);
        Waits.idleFor(10);
        // The sixth section opens the vocabulary screen rather than a lesson list.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listSyncsNewLessonsAndTheDrawerSwitchesSections() {
        ListArticlesActivity list = openList(5);
        Waits.until(() -> toasts().size() == 1);
        // The server holds one lesson that section 5 lacks; after the sync it is lesson 900,
        // listed first and shown with its audio mark.
        assertEquals("1 new lessons is added!!", toasts().get(0));
        Waits.idleFor(100);
        ListView lessons = list.findViewById(R.id.list);
        assertEquals(2, lessons.getAdapter().getCount());
        assertEquals(900, ((Lesson) lessons.getAdapter().getItem(0)).id);
        assertEquals(View.VISIBLE, lessons.getChildAt(0).findViewById(R.id.hasAudio).getVisibility());
        assertEquals("IELTS Listening", list.actionBar.getTitle().toString());

        ListView drawer = list.drawerFragment.drawerList;
        for (int i = 0; i < list.toolbar.getChildCount(); i++) {
            if (list.toolbar.getChildAt(i) instanceof ImageButton) {
                // The drawer's toggle is the toolbar's ImageButton.
                list.toolbar.getChildAt(i).performClick(); // the drawer's button
            }
        }
        // The drawer slides open over several frames, so the frames are drawn before checking that
        // it is open.
        settle(list);
        assertTrue(list.drawerFragment.isDrawerOpen());
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        settle(list);
        lessons = list.findViewById(R.id.list);
        // Drawer row 1 switches the list to category 46, IELTS Writing, where lessons 3 and 4 have
        // no audio.
        assertEquals(46, list.catId);
        assertEquals("IELTS Writing", list.actionBar.getTitle().toString());
        assertEquals(3, ((Lesson) lessons.getAdapter().getItem(0)).id);
        assertEquals(4, ((Lesson) lessons.getAdapter().getItem(1)).id);
        assertEquals(View.GONE, lessons.getChildAt(0).findViewById(R.id.hasAudio).getVisibility());

        // A lesson tap opens its page with the lesson's id.
        lessons.performItemClick(lessons.getChildAt(1), 1, 1);
        assertEquals(4, shadowOf(list).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void lessonPageShowsTextTranslatesTapsAndPlaysItsAudio() throws Exception {
        // A user who has already picked the dictionary's target language.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("langPos", 0).commit();
        ArticleDetailActivity page = openLesson(6);
        Waits.idleFor(100);
        assertEquals("Speaking part 1: talking about yourself", page.getTitle().toString());
        assertTrue(lastData(page).contains("Give full answers"));

        // The page registers the bridge under the name "TextSelection", the name its script uses.
        ArticleJsBridge bridge = (ArticleJsBridge) shadowOf(page.webView).getJavascriptInterface("TextSelection");
        onJsThread(() -> bridge.jsSelectWord("answers"));
        // The dialog is the main thread's: it opens only when that thread runs.
        assertFalse(page.dictionaryDialog.dialog.isShowing());
        Waits.idleFor(100);
        assertTrue(page.dictionaryDialog.dialog.isShowing());
        assertEquals("answers", page.dictionaryDialog.wordInput.getText().toString());
        page.dictionaryDialog.dialog.dismiss();

        AudioPlayerView player = page.audioPlayer;
        File file = new File(player.filePath);
        // The audio file is absent at first, so tapping the icon starts a download and shows the
        // progress bar.
        assertFalse(file.exists());
        tap(player.icon);
        assertEquals(View.VISIBLE, player.progressBar.getVisibility());
        Waits.until(() -> !player.downloading);
        assertTrue(file.exists());
        assertEquals(View.GONE, player.progressBar.getVisibility());
        Waits.idleFor(100);
        // After the download and the prepare step, playState is 2, and the player's source is the
        // downloaded file.
        assertEquals(2, player.playState);
        assertEquals(DataSource.toDataSource(player.filePath), shadowOf(player.player).getDataSource());

        tap(player.playIcon);
        assertTrue(player.player.isPlaying());
        player.seekBar.setProgress(500);
        player.onStopTrackingTouch(player.seekBar);
        Waits.idleFor(10);
        // Trace: progress 500 out of 1000 over 60000 ms gives 30000 ms, with a tolerance of 100.
        assertEquals(30000, player.player.getCurrentPosition(), 100);
        tap(player.playIcon);
        assertFalse(player.player.isPlaying());

        // An old modification time makes the next tap on the icon ask whether to download again;
        // accepting refreshes the file, which the newer time confirms.
        file.setLastModified(1000);
        tap(player.icon);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> !player.downloading && file.lastModified() > 1000);
    }

    @Test
    public void lessonNotStoredIsFetchedBehindAProgressDialog() {
        // Lesson 900 is not stored, so the page fetches it while a progress dialog shows; the
        // dialog is gone once the fetch has finished.
        ArticleDetailActivity page = openLesson(900);
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestDialog();
        Waits.until(() -> page.article.id == 900);
        assertFalse(progress.isShowing());
        assertEquals(900, db().getArticle(900).id);
        assertTrue(lastData(page).contains("<p>"));
        assertNotNull(page.audioPlayer);
    }

    @Test
    public void sectionsMapToCategoriesAndSixOpensVocabulary() {
        ListArticlesActivity list = openList(1);
        // Drawer items 0 to 4 select categories 45, 46, 47, 60 and 61. Each check reads the
        // category column of the first listed lesson straight from the articles table.
        int[] cats = {45, 46, 47, 60, 61};
        for (int i = 0; i < 5; i++) {
            list.drawerFragment.selectItem(i);
            Waits.idleFor(10);
            assertEquals(cats[i], list.catId);
            ListView lessons = list.findViewById(R.id.list);
            assertEquals(cats[i], db().db.compileStatement("SELECT category FROM articles WHERE id = "
                    + ((Lesson) lessons.getAdapter().getItem(0)).id).simpleQueryForLong());
        }
        list.drawerFragment.selectItem(5);
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialProgressShowsOnEveryThirdStoredOpening() {
        for (int stored = 2; stored <= 3; stored++) {
            app.getSharedPreferences("ArticlesActivity", 0).edit().putInt("ListViewpager", stored).commit();
            ListArticlesActivity list = openList(1);
            // Each opening raises the stored counter by one. At 2 it becomes 3 and no progress
            // dialog is made; at 3 it becomes 4 and a dialog is created, though it is not showing.
            assertEquals(stored + 1, app.getSharedPreferences("ArticlesActivity", 0).getInt("ListViewpager", 0));
            if (stored == 2) {
                assertNull(list.progressDialog);
            } else {
                assertNotNull(list.progressDialog);
                assertFalse(list.progressDialog.dialog.isShowing());
            }
        }
    }

    @Test
    public void syncsWaitForTheirTimeAndAFirstLessonsSyncAsksToWait() throws Exception {
        // Both sync times are set an hour ahead, so neither the category sync nor the lesson sync
        // is due.
        long later = System.currentTimeMillis() + 3600000L;
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putLong("last_sync_lessons", later).putLong("syncCat", later).commit();
        db().db.delete("categories", "id = ?", new String[]{"22"});
        AppStart.launch();
        openList(5);
        // Gives any background work time to finish, so the empty checks below are not passing only
        // because the work has not run yet.
        Thread.sleep(500);
        Waits.idleFor(100);
        assertTrue(toasts().isEmpty());
        assertEquals(0, db().getArticle(900).id);
        // Category 22 stays missing (its not-found id is 0) and lesson 900 is not fetched, so no
        // sync ran.
        assertEquals(0L, (long) db().getCategory(22L).catId);

        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().remove("last_sync_lessons").commit();
        // With no lesson sync time and no stored lessons, the next opening is a first sync: it
        // shows the wait toast before reporting the eight added lessons.
        db().db.delete("articles", null, null);
        openList(5);
        Waits.until(() -> toasts().size() == 2);
        assertEquals("please wait, loading the lessons...", toasts().get(0));
        assertEquals("8 new lessons is added!!", toasts().get(1));
    }

    @Test
    public void scriptIsInjectedRightAfterHead() {
        WebViewBase web = new WebViewBase(app);
        web.loadDataWithBaseURL(null, "<html><head><title>t</title></head><body>x</body></html>", "text/html", "UTF-8", null);
        String data = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // WebViewBase puts a script that defines an android object right after the opening head
        // tag and leaves the rest of the page unchanged.
        assertTrue(data, data.startsWith("<html><head><script>var android={};"));
        assertTrue(data, data.endsWith("};</script><title>t</title></head><body>x</body></html>"));
    }

    private VocabularyDatabase db() {
        // A new helper per call; createDatabase comes before open, as in the app.
        VocabularyDatabase db = new VocabularyDatabase(app);
        db.createDatabase();
        db.open();
        return db;
    }

    private ListArticlesActivity openList(int section) {
        Intent intent = new Intent(app, ListArticlesActivity.class).putExtra("id", section);
        ListArticlesActivity list = Robolectric.buildActivity(ListArticlesActivity.class, intent).setup().get();
        // Runs the work the new screen posted during its first 100 ms.
        Waits.idleFor(100);
        return list;
    }

    private ArticleDetailActivity openLesson(int id) {
        Intent intent = new Intent(app, ArticleDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    private static String lastData(ArticleDetailActivity page) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        return load.data;
    }

    private List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(app).getShownToasts()) {
            // The toasts use a custom layout, so each text is read from its R.id.text view, in the
            // order shown.
            texts.add(((TextView) t.getView().findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    /** Runs the screen's frames for a second, so the drawer's slide finishes as it draws. */
    private static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames 16 ms apart cover about a second, and each draw advances the slide
        // animation.
        for (int i = 0; i < 60; i++) {
            Waits.idleFor(16);
            root.draw(canvas);
        }
    }

    /** A finger's tap on the screen at the view, as the window delivers it. */
    private static void tap(View v) {
        // Idling first lets layout finish, so the view's position and size are valid.
        Waits.idleFor(100);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Aims at the centre of the view, using its position within the window.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and then an up 50 ms later at the same point is what a view treats as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Calls the bridge on another thread, as a WebView calls its JavaScript interfaces. */
    private static void onJsThread(Runnable call) throws Exception {
        // An array lets the lambda hand a failure back to the test thread.
        Throwable[] failure = new Throwable[1];
        Thread js = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        js.start();
        // join waits for the bridge call to return; a failure is then thrown here as an
        // AssertionError, because an exception on the other thread would not fail the test.
        js.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }
}
