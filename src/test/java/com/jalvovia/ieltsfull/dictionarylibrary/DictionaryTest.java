/*
 * Tests of the DictionaryDialogGlobe lookup dialog and the ListVocDicActivity list of saved words,
 * run against the server at StubServer.serverUrl(). The @Before method starts that server, sets
 * the language preferences and records every media data source into played, so tests can count
 * plays. awaitLookup polls until the dialog has finished loading a given word, and unreachable
 * points the ielts.server system property at a closed port for a few steps. Tests then check
 * meanings, saving and unsaving, audio, sync with an api_token and offline behaviour.
 */
package com.jalvovia.ieltsfull.dictionarylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jalvovia.ieltsfull.ArticleDetailActivity;
import com.jalvovia.ieltsfull.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.Waits;
import app.dictionary.dao.Vocabulary;
import app.dictionary.views.VocabularyItemView;
import app.server.StubServer;

/** The dictionary dialog and the saved words list, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * A new list for each test instance; the media provider set in start appends each prepared
     * data source.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void start() {
        StubServer.start();
        // A user who chose Vietnamese in the dialog before. (On first use the spinner's colour flash
        // needs the selected view, which Robolectric's spinner shadow passes as null.)
        setPref("lang", "vi");
        Context app = RuntimeEnvironment.getApplication();
        // langPos is kept in the package-named preferences next to the chosen language.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("langPos", 0).commit();
        // Called for each data source a player prepares: a 1000 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View view(DictionaryDialogGlobe d, int id) {
        return d.dialog.findViewById(id);
    }

    /** The first meaning group's translation; "" while there is none. */
    private static String firstMeaning(DictionaryDialogGlobe d) {
        ViewGroup meanings = (ViewGroup) view(d, R.id.meaning);
        // Returns "" while the meaning container has no children.
        return meanings.getChildCount() == 0 ? "" : text(meanings.getChildAt(0), R.id.mainMeaning);
    }

    private static void awaitLookup(DictionaryDialogGlobe d, String word) {
        // All three must hold, so a finished lookup of an earlier word or a result still loading
        // does not end the wait.
        Waits.until(() -> view(d, R.id.loadingDic).getVisibility() == View.GONE
                && word.equals(d.wordInput.getText().toString())
                && (!firstMeaning(d).isEmpty() || view(d, R.id.cannotfound).getVisibility() == View.VISIBLE));
    }

    private static ListVocDicActivity savedWords() {
        ListVocDicActivity list = Robolectric.buildActivity(ListVocDicActivity.class).setup().get();
        // The idle lets the activity load its saved words before the test reads them.
        Waits.idleFor(100);
        return list;
    }

    /** The options menu as the action bar makes it. */
    private static Menu menu(ListVocDicActivity list) {
        // A RoboMenu filled by the activity's own onCreateOptionsMenu, so item visibility can be
        // read.
        Menu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void dismiss(DictionaryDialogGlobe d) {
        d.dialog.dismiss();
        // Waits until the dialog really reports it is hidden.
        Waits.until(() -> !d.dialog.isShowing());
    }

    /** Runs the steps while the server can't be reached, then waits a second for their answers. */
    private static void unreachable(Runnable steps) {
        String server = StubServer.serverUrl();
        // Port 1 on loopback has nothing listening, so requests read the property and fail.
        System.setProperty("ielts.server", "http://127.0.0.1:1");
        try {
            steps.run();
            // Waits one second of wall-clock time for the failing requests to return.
            long end = System.currentTimeMillis() + 1000;
            Waits.until(() -> System.currentTimeMillis() > end);
        } finally {
            // Restored in finally, so later steps reach the server even if steps throws.
            System.setProperty("ielts.server", server);
        }
    }

    private static void setPref(String key, String value) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString(key, value).commit();
    }

    @Test
    public void aWordTappedInALessonIsLookedUpSavedAndUnsaved() {
        // Opens lesson 900 in the article screen, which owns its own dictionary dialog.
        ArticleDetailActivity lesson = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("id", 900)).setup().get();
        // The bridge is set once the web view is ready; jsSelectWord stands for the page reporting
        // a tapped word.
        Waits.until(() -> lesson.webView.textSelectionBridge != null);
        lesson.webView.textSelectionBridge.jsSelectWord("environment");
        DictionaryDialogGlobe d = lesson.dictionaryDialog;
        awaitLookup(d, "environment");
        assertTrue(d.dialog.isShowing());
        assertEquals("môi trường", firstMeaning(d));
        // environment has two meaning groups; examples child 1 holds the translated example
        // sentence.
        assertEquals(2, ((ViewGroup) view(d, R.id.meaning)).getChildCount());
        assertEquals("-> Chúng ta phải bảo vệ môi trường cho các thế hệ tương lai.",
                ((TextView) ((ViewGroup) view(d, R.id.examples)).getChildAt(1)).getText().toString());
        assertEquals("/ɪnˈvaɪrənmənt/", text(d.dialog.getWindow().getDecorView(), R.id.pronUs));
        assertEquals(View.VISIBLE, view(d, R.id.tabWrapper).getVisibility());
        view(d, R.id.pronUsAudio).performClick();
        view(d, R.id.pronUkAudio).performClick();
        // One touch (down, move, up) plays the word once.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view(d, R.id.playAudio).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        Waits.idleFor(100);
        String server = StubServer.serverUrl();
        DataSource wordAudio = DataSource.toDataSource(server + "/audios/get_audios.php?q=environment");
        assertEquals(1, played.stream().filter(wordAudio::equals).count());
        // The US and UK pronunciation buttons each play their own mp3.
        assertTrue(played.contains(DataSource.toDataSource(server + "/audio/environment_us.mp3")));
        assertTrue(played.contains(DataSource.toDataSource(server + "/audio/environment_uk.mp3")));

        // Another language: stored, and the word is looked up again in it.
        d.languageSpinner.setSelection(1);
        Waits.until(() -> firstMeaning(d).equals("environnement"));
        assertEquals("fr", d.preferences.getString("lang"));

        // save toggles: the first tap stores a favourite row holding the French meanings, the
        // second deletes it.
        view(d, R.id.save).performClick();
        List<Vocabulary> rows = d.vocabularyDao.loadAll();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).favorite);
        assertTrue(rows.get(0).meaningsJson.contains("environnement"));
        view(d, R.id.save).performClick();
        assertEquals(0, d.vocabularyDao.loadAll().size());

        // With a saved word, the list icon shows on the next word and opens the saved words.
        view(d, R.id.save).performClick();
        d.lookupWord("book");
        awaitLookup(d, "book");
        assertEquals(View.VISIBLE, view(d, R.id.imgWordList).getVisibility());
        view(d, R.id.imgWordList).performClick();
        assertEquals(ListVocDicActivity.class.getName(),
                shadowOf(lesson).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedWordsAreListedOpenedDeletedAndSyncedWithAToken() {
        // A token of more than three characters makes sync available.
        setPref("api_token", "token-saved-words");
        ListVocDicActivity list = savedWords();
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        DictionaryDialogGlobe d = list.dictionaryDialog;
        d.lookupWord("book");
        awaitLookup(d, "book");
        view(d, R.id.save).performClick();
        // Closing the dialog refreshes the list, which now holds the saved word.
        dismiss(d);
        ListView rows = list.vocListView;
        assertEquals(1, rows.getAdapter().getCount());
        // getView with a null convertView builds a fresh row.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("book /bʊk/", text(row, R.id.tvVocTitle));
        // The first play streams the audio: the tap returns at once and the sound starts when ready.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 500);
        });
        long tapped = SystemClock.uptimeMillis();
        row.findViewById(R.id.imgPlay).performClick();
        // uptimeMillis is unchanged, so the tap returned without waiting for the delay.
        assertEquals(tapped, SystemClock.uptimeMillis());
        assertTrue(played.contains(DataSource.toDataSource(StubServer.serverUrl() + "/audio/book_us.mp3")));
        Waits.idleFor(500);
        assertTrue(((VocabularyItemView) row).mediaPlayer.isPlaying());

        // A row opens the dialog on its word, shown from the database.
        rows.performItemClick(row, 0, 0);
        assertTrue(d.dialog.isShowing());
        assertEquals("sách", firstMeaning(d));
        // The language is switched to French here; the sync below returns the word in it.
        d.languageSpinner.setSelection(1);
        Waits.idleFor(100);
        dismiss(d);

        long id = list.vocabularies.get(0).id;
        // delete clears every saved word from both the list and the DAO.
        assertTrue(shadowOf(list).clickMenuItem(R.id.delete));
        assertEquals(0, rows.getAdapter().getCount());
        assertNull(list.vocabularyDao.load(id));
        assertEquals(0, list.vocabularyDao.loadAll().size());

        // The word saved with the token comes back from the server, in the language chosen since.
        assertTrue(menu(list).findItem(R.id.sync).isVisible());
        assertTrue(shadowOf(list).clickMenuItem(R.id.sync));
        // Sync restores the word from the server; it keeps favourite and its US pronunciation.
        Waits.until(() -> list.vocabularies.size() == 1);
        assertEquals(1, rows.getAdapter().getCount());
        Vocabulary synced = list.vocabularyDao.loadAll().get(0);
        assertTrue(synced.favorite);
        assertTrue(synced.meaningsJson, synced.meaningsJson.contains("livre"));
        assertEquals("/bʊk/", synced.usPronunciation);
    }

    @Test
    public void syncNeedsATokenOfMoreThanThreeCharacters() {
        // "ab" hides the sync item.
        setPref("api_token", "ab");
        ListVocDicActivity list = savedWords();
        assertFalse(menu(list).findItem(R.id.sync).isVisible());
        setPref("api_token", "abc");
        // "abc" is three characters, still too short, so calling sync directly opens no progress
        // dialog.
        list.syncVocabularies();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void meaningGroupsAreLimitedToFourAfterEachPhrase() {
        DictionaryDialogGlobe d = savedWords().dictionaryDialog;
        String plain = "{\"meanings\":[{\"text\":\"m\"}]}";
        String phrase = "{\"phrase\":{\"text\":\"p\"},\"meanings\":[{\"text\":\"m\"}]}";
        StringBuilder json = new StringBuilder("[");
        // Eleven groups of one meaning each; group 5 also has a phrase.
        for (int i = 0; i < 11; i++) json.append(i == 5 ? phrase : plain).append(i < 10 ? "," : "]");
        d.currentWord = "word";
        // currentWord is set first, as a lookup would have set it.
        d.showMeaningsAndExamples(JsonParser.parseString(json.toString()).getAsJsonArray(), new JsonArray());
        ViewGroup groups = (ViewGroup) view(d, R.id.meaning);
        StringBuilder filled = new StringBuilder();
        for (int i = 0; i < groups.getChildCount(); i++) {
            filled.append(((ViewGroup) groups.getChildAt(i).findViewById(R.id.subMeanings)).getChildCount());
        }
        // Groups 0 to 3 show their meaning and 4 none; the phrase at 5 starts a new count, so 5 to
        // 9 show theirs and 10 none.
        assertEquals("11110111110", filled.toString());
    }

    @Test
    public void anUnknownWordIsRetriedInLowerCaseThenCannotBeFound() {
        DictionaryDialogGlobe d = savedWords().dictionaryDialog;
        // The dialog opened empty first: its spinner's first layout looks the typed word up again.
        d.lookupWord("");
        Waits.idleFor(100);
        // Book is not found as typed, so it is retried in lower case and the input then shows
        // book.
        d.lookupWord("Book");
        awaitLookup(d, "book");
        assertEquals("sách", firstMeaning(d));
        assertEquals(View.GONE, view(d, R.id.cannotfound).getVisibility());

        // Not found in either case, so cannotfound is shown.
        d.lookupWord("Qwzx");
        awaitLookup(d, "qwzx");
        assertEquals(View.VISIBLE, view(d, R.id.cannotfound).getVisibility());
    }

    @Test
    public void aWordOnlyTheTranslationPageKnowsShowsItsTranslation() {
        DictionaryDialogGlobe d = savedWords().dictionaryDialog;
        // lecture has a meaning only from the translation page, and that is shown as the first
        // meaning.
        d.lookupWord("lecture");
        awaitLookup(d, "lecture");
        assertEquals("bài giảng", firstMeaning(d));
        assertEquals(View.GONE, view(d, R.id.cannotfound).getVisibility());
    }

    @Test
    public void offlineACachedWordShowsAtOnceAndAnotherAsksForTheInternet() {
        DictionaryDialogGlobe d = savedWords().dictionaryDialog;
        // Saving learn stores its meanings locally for the offline lookup below.
        d.lookupWord("learn");
        awaitLookup(d, "learn");
        view(d, R.id.save).performClick();
        dismiss(d);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager cm = shadowOf(manager);
        // A null active network means offline; online is kept to restore it later.
        cm.setActiveNetworkInfo(null);

        // A word with nothing stored offline does not open the dialog; a toast asks for the
        // internet.
        d.lookupWord("study");
        assertFalse(d.dialog.isShowing());
        assertEquals("Please check your internet!", text(ShadowToast.getLatestToast().getView(), R.id.text));

        // The saved word shows at once from the database, with no loading indicator.
        d.lookupWord("learn");
        assertTrue(d.dialog.isShowing());
        assertEquals("học", firstMeaning(d));
        assertEquals(View.GONE, view(d, R.id.loadingDic).getVisibility());

        // Back online, the word that could not be looked up is looked up when asked again.
        dismiss(d);
        // The first lookup fails offline; after going back online the same word is looked up
        // again.
        d.lookupWord("study");
        cm.setActiveNetworkInfo(online);
        d.lookupWord("study");
        Waits.until(() -> firstMeaning(d).equals("học, nghiên cứu"));
        assertTrue(d.dialog.isShowing());
    }

    @Test
    public void aWordSavedAndUnsavedWhileTheServerIsUnreachableStaysSaved() {
        // With a token, saving and unsaving also call the server; both calls fail here.
        setPref("api_token", "token-saved-words");
        DictionaryDialogGlobe d = savedWords().dictionaryDialog;
        d.lookupWord("book");
        awaitLookup(d, "book");
        unreachable(() -> {
            view(d, R.id.save).performClick();
            view(d, R.id.save).performClick();
        });
        // The word is still a favourite locally after both failed calls.
        assertTrue(d.vocabularyDao.loadAll().get(0).favorite);

        // Shown again with the server back, the word is saved, and unsaving it now removes it.
        dismiss(d);
        d.lookupWord("book");
        // With the server reachable, this tap unsaves the word and its row is deleted.
        view(d, R.id.save).performClick();
        Waits.until(() -> d.vocabularyDao.loadAll().isEmpty());
    }

    @Test
    public void aSyncTheServerRefusesOrCannotBeReachedEndsWithANotice() {
        // The server refuses this token, so the progress dialog closes and a toast is shown.
        setPref("api_token", "expired-token");
        ListVocDicActivity list = savedWords();
        list.syncVocabularies();
        Dialog refused = ShadowDialog.getLatestDialog();
        Waits.until(() -> !refused.isShowing());
        assertEquals("Cannot get your words, please try again!", text(ShadowToast.getLatestToast().getView(), R.id.text));

        setPref("api_token", "token-saved-words");
        // A sync that cannot reach the server also closes its dialog.
        unreachable(list::syncVocabularies);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Two toasts in all, one for each failed sync.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
