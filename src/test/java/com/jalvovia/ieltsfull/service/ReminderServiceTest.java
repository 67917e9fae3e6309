package com.jalvovia.ieltsfull.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.jalvovia.ieltsfull.AppStart;
import com.jalvovia.ieltsfull.IELTSActivity;
import com.jalvovia.ieltsfull.MainActivity;
import com.jalvovia.ieltsfull.MyApp;
import com.jalvovia.ieltsfull.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.Waits;
import app.audio.Prefs;
import app.core.VocPagerFragment;
import app.database.VocabularyDatabase;
import app.model.Category;
import app.model.Vocabulary;
import app.server.StubServer;
import app.sync.NotificationTask;

/** The reminder service's timer task, its notification and its background syncs. */
@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {

    /**
     * JUnit creates a new instance for each test, so this holds the zone as it was before that
     * test's clockAt calls changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Context app;
    private Prefs prefs;
    private VocabularyDatabase db;
    private NotificationManager nm;

    @Before
    public void open() {
        // The server binds only once per JVM; later calls return the server already running.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = new Prefs(app);
        db = new VocabularyDatabase(app).createDatabase();
        db.open();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void restoreZone() {
        // clockAt changes the JVM-wide default zone, so it must be restored or later tests would
        // read a shifted clock.
        TimeZone.setDefault(zone);
    }

    /** The phone's clock (the Calendar the task reads) shows half past the given hour now. */
    private static void clockAt(int hour) {
        long day = 86400000L;
        // The offset is the target time of day minus the current UTC time of day, brought into [0,
        // day). For example, at 14:00 UTC with hour 7, the target is 7:30 and the offset is 17.5
        // h. Half past leaves 30 minutes before the hour can roll over during a test.
        long offset = ((hour * 60 + 30) * 60000L - Calendar.getInstance().getTimeInMillis() % day + day) % day;
        // Offsets above 12 h are moved into (-12 h, 12 h], so 17.5 h becomes -6.5 h and 14:00 UTC
        // reads as 7:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }

    /** A started service is listed among the running ones, as a phone lists it (Ion checks it). */
    private void listRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, VocabularyNotificationService.class);
        // This replaces the shadow's running-service list with a single entry for the reminder
        // service.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(info));
    }

    /** Starts the service with the app in the background and waits for the timer's first run. */
    private ServiceController<VocabularyNotificationService> start(Intent intent, int hour) {
        clockAt(hour);
        MyApp.inForeground = false;
        // At 7 and 21 the first run is expected to leave "noted" at 1; at other hours it should
        // leave it at 0.
        int after = hour == 7 || hour == 21 ? 1 : 0;
        // "noted" is preset to the opposite value, so the wait below ends only after the timer's
        // first run has written it.
        prefs.putIntPref("noted", 1 - after);
        listRunning();
        ServiceController<VocabularyNotificationService> service =
                Robolectric.buildService(VocabularyNotificationService.class, intent).create().startCommand(0, 1);
        Waits.until(() -> prefs.getIntPref("noted", -1) == after);
        return service;
    }

    private Notification posted() {
        // Returns null when nothing is posted under id 1.
        return shadowOf(nm).getNotification(1);
    }

    private static String word(Notification n) {
        String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // This takes the text between the first and last single quotes of the title, so a title
        // containing 'device' gives device.
        return title.substring(title.indexOf('\'') + 1, title.lastIndexOf('\''));
    }

    private static Intent opened(Notification n) {
        // This is the Intent wrapped by the notification's PendingIntent, which is what tapping
        // the notification would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private void unlink(long catId) {
        // Only the category-word links are removed, so the category's word list reads as empty
        // until a sync restores it.
        db.db.delete("cat_voc", "cat_id = ?", new String[]{Long.toString(catId)});
    }

    private boolean has(long catId, String en) {
        for (Vocabulary v : db.getVocabulariesInCategory(catId)) {
            if (v.word.equals(en)) return true;
        }
        return false;
    }

    @Test
    public void theWordToLearnIsNotifiedAndOpensItsPageUntilTheServiceStops() {
        IELTSActivity home = AppStart.launch();
        Intent serviceIntent = shadowOf(home).getNextStartedService();
        ListView sections = home.findViewById(R.id.sections);
        // Clicking section 5 opens the vocabulary page, which stores the chosen category under
        // "cat_id". Pausing and stopping that page then puts the app in the background.
        sections.performItemClick(sections.getChildAt(5), 5, 5);
        Waits.idleFor(100);
        ActivityController<MainActivity> vocabulary =
                Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        vocabulary.pause().stop();
        long catId = prefs.getLongPref("cat_id");

        ServiceController<VocabularyNotificationService> service = start(serviceIntent, 7);
        Notification n = posted();
        String word = word(n);
        assertTrue(word, has(catId, word));

        MainActivity page = Robolectric.buildActivity(MainActivity.class, opened(n)).setup().get();
        VocPagerFragment pager = (VocPagerFragment) page.getFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals(catId, (long) pager.catId);
        assertEquals(word, pager.vocs.get(pager.viewPager.getCurrentItem()).word);

        // Destroying the service is expected to cancel its notification.
        service.destroy();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void learnedWordsAreSkippedOnceAnHourThenAnyCategoryIsTaken() {
        prefs.putLongPref("cat_id", 19L);
        // Words 1 to 3 are marked learned, so the first unlearned word in category 19 sits at
        // position 3 (0-based).
        for (long id = 1; id <= 3; id++) db.markLearned(id);
        VocabularyNotificationService service = start(null, 7).get();
        assertEquals("scholarship", word(posted()));
        assertEquals(3, opened(posted()).getIntExtra("position", -1));
        assertEquals(19L, opened(posted()).getLongExtra("cat_id", 0));

        NotificationTask task = new NotificationTask(service);
        nm.cancelAll();
        task.run();
        // A second run in the same hour posts nothing.
        assertNull(posted());
        // With every next-sync time set to Long.MAX_VALUE, none of the runs below starts a sync,
        // so only notification behaviour is tested.
        prefs.putLongPref("last_sync_lessons", Long.MAX_VALUE);
        for (Category c : db.getAllCategories()) prefs.putLongPref("last_sync_" + c.catId, Long.MAX_VALUE);
        clockAt(8);
        task.run();
        clockAt(21);
        task.run();
        // The run at 8 posts nothing; the run at 21 posts the same unlearned word again.
        assertEquals("scholarship", word(posted()));

        db.markLearned(4L);
        service.showVocabNotification();
        Intent intent = opened(posted());
        long catId = intent.getLongExtra("cat_id", 0);
        // Once word 4 is also learned, the test expects the service to pick a word from a category
        // other than 19.
        assertNotEquals(19L, catId);
        ArrayList<Vocabulary> words = db.getVocabulariesInCategory(catId);
        assertEquals(word(posted()), words.get(intent.getIntExtra("position", -1)).word);
        ArrayList<Category> cats = db.getAllCategories();
        // "cat_pos" is expected to be one past the index of the chosen category in
        // getAllCategories.
        assertEquals(catId, (long) cats.get(prefs.getIntPref("cat_pos", 0) - 1).catId);
    }

    /** The stored next-sync time as it stands after the given time has passed. */
    private void passed(String key, long millis) {
        // Subtracting the interval from the stored next-sync time makes it look as if that
        // interval has already elapsed.
        prefs.putLongPref(key, prefs.getLongPref(key) - millis);
    }

    private void assertNextSync(String key, long before, long wait) {
        long next = prefs.getLongPref(key);
        // The next sync must be at least the wait after the start and at most the wait after now.
        // For example, with before = 1000 and a wait of 7200000, it must be at least 7201000.
        assertTrue(key, next >= before + wait && next <= System.currentTimeMillis() + wait);
    }

    private boolean hasLesson900() {
        // A missing article is expected to come back with id 0.
        return db.getArticle(900).id != 0;
    }

    @Test
    public void anEmptyCategorySyncsInsteadAndWaitsTwoHoursThenStepsOn() {
        unlink(22);
        prefs.putLongPref("cat_id", 22L);
        long before = System.currentTimeMillis();
        VocabularyNotificationService service = start(null, 7).get();
        // The sync runs in the background, so the test waits for the category's next-sync time to
        // be written.
        Waits.until(() -> prefs.getLongPref("last_sync_22") > 0);
        assertNull(posted());
        assertTrue(has(22, "artificial intelligence"));
        assertNextSync("last_sync_22", before, 7200000L);

        service.categories = db.getAllCategories();
        // Setting "sync_pos" to the last index lets the later sync show that the position wraps
        // back to 0.
        prefs.putIntPref("sync_pos", service.categories.size() - 1);
        unlink(22);
        service.syncIfStale("22");
        Waits.idleFor(500);
        // Within the two-hour wait, syncIfStale leaves the emptied category empty.
        assertTrue(db.getVocabulariesInCategory(22L).isEmpty());
        passed("last_sync_22", 7200000L);
        service.syncIfStale("22");
        Waits.until(() -> has(22, "device"));
        assertEquals(0, prefs.getIntPref("sync_pos", -1));
    }

    @Test
    public void atOtherHoursTheTimerSyncsTheLessonsAtTheirTimes() {
        // Pushing the first category's sync to Long.MAX_VALUE leaves only the lessons to sync at
        // this hour.
        prefs.putLongPref("last_sync_" + db.getAllCategories().get(0).catId, Long.MAX_VALUE);
        long before = System.currentTimeMillis();
        VocabularyNotificationService service = start(null, 10).get();
        Waits.until(this::hasLesson900);
        assertNextSync("last_sync_lessons", before, 120000L);

        db.db.delete("articles", "id = 900", null);
        service.syncArticles();
        Waits.idleFor(500);
        // Before the two minutes have passed, syncArticles does not fetch the deleted lesson
        // again.
        assertFalse(hasLesson900());
        passed("last_sync_lessons", 120000L);
        new NotificationTask(service).run();
        Waits.until(this::hasLesson900);
        passed("last_sync_lessons", 120000L);
        long later = System.currentTimeMillis();
        service.syncArticles();
        // On this later sync the wait is expected to grow to four hours. The time is written
        // asynchronously, so the test polls for it.
        Waits.until(() -> prefs.getLongPref("last_sync_lessons") >= later + 14400000L);
        assertNextSync("last_sync_lessons", later, 14400000L);
    }

    /** The live threads of the service's timers. */
    private static long timers() {
        // java.util.Timer names its threads "Timer-" followed by a number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void theReminderHasItsChannelAndOneTimerRunsUntilTheServiceStops() {
        long before = timers();
        prefs.putLongPref("cat_id", 19L);
        ServiceController<VocabularyNotificationService> service = start(null, 7);
        assertNotNull(nm.getNotificationChannel(posted().getChannelId()));
        service.startCommand(0, 2);
        // A second start command must not add a second timer thread.
        assertEquals(before + 1, timers());
        service.destroy();
        Waits.until(() -> timers() == before);
    }
}
