/*
 * Robolectric tests for word search: live suggestions in the main screen's SearchView, the
 * SearchableActivity results list, and the VocDetailActivity word page with its note, audio,
 * speech and store links. A SearchManager shadow resolves the app's searchable setup from manifest
 * metadata, which lets the suggestion provider be queried both through the SearchView and
 * directly. The helpers read a cursor column, render list rows through the adapter, start a search
 * for a query, open a word page by its content URI id, and open the database to add words before a
 * query.
 */
package com.jalvovia.ieltsfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.Waits;
import app.database.VocabularyDatabase;
import app.server.StubServer;

/** Suggestions while typing, the results list and the word page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchTest.SystemSearch.class)
public class SearchTest {

    /** The phone's search service: the searchable of the app's default_searchable activity. */
    @Implements(SearchManager.class)
    public static class SystemSearch {
        /**
         * Ignores the requested component and always resolves the activity named by the
         * application's "android.app.default_searchable" meta-data. The name is appended directly
         * to the package name, so it has to be in the relative ".Name" form. A missing activity
         * throws NameNotFoundException.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName component) throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            PackageManager pm = app.getPackageManager();
            String name = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("android.app.default_searchable");
            return SearchableInfo.getActivityMetaData(app, pm.getActivityInfo(
                    new ComponentName(app, app.getPackageName() + name), PackageManager.GET_META_DATA), 0);
        }
    }

    private static List<String> texts(Cursor c, String column) {
        List<String> out = new ArrayList<>();
        // An empty cursor is after the last row at once and yields an empty list. The cursor is
        // left after the last row and not closed.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            out.add(c.getString(c.getColumnIndex(column)));
        }
        return out;
    }

    private static List<String> rows(SearchableActivity results) {
        List<String> out = new ArrayList<>();
        ListView list = results.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Renders each row with no convertView, so the text is read without laying out the
            // list.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return out;
    }

    private static SearchableActivity search(String query) {
        // The same intent the system sends when a query is submitted.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
    }

    private static VocDetailActivity word(long id) {
        // The page loads the word whose id is the last path segment of the provider URI.
        Intent intent = new Intent().setData(Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, "" + id));
        return Robolectric.buildActivity(VocDetailActivity.class, intent).setup().get();
    }

    private static VocabularyDatabase database() {
        // Each call builds and opens its own helper.
        VocabularyDatabase db = new VocabularyDatabase(RuntimeEnvironment.getApplication()).createDatabase();
        db.open();
        return db;
    }

    @Test
    public void typingPickingAndSubmittingOpenTheWordPage() {
        StubServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // the window manager shows the window (the search box queries only from a shown window)
        main.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        Waits.idleFor(100);
        main.searchMenuItem.expandActionView();
        SearchView searchView = main.searchView;
        AutoCompleteTextView box = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Typing starts an asynchronous suggestion query, so the test waits until the adapter
        // holds a cursor.
        box.setText("ion");
        Waits.until(() -> searchView.getSuggestionsAdapter().getCursor() != null);
        assertEquals(List.of("innovation", "pollution", "tuition"),
                texts(searchView.getSuggestionsAdapter().getCursor(), SearchManager.SUGGEST_COLUMN_TEXT_1));
        // Position 1 is "pollution". SearchableActivity forwards the pick to the word page and
        // finishes itself.
        box.getOnItemClickListener().onItemClick(null, null, 1, 0);
        SearchableActivity picked = Robolectric.buildActivity(SearchableActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(picked.isFinishing());
        VocDetailActivity page = Robolectric.buildActivity(VocDetailActivity.class,
                shadowOf(picked).getNextStartedActivity()).setup().get();
        assertEquals("Pollution", ((TextView) page.findViewById(R.id.voc_en)).getText().toString());
        // The type line joins the phonetics and the part of speech in parentheses.
        assertEquals("/pəˈluːʃn/ (noun)", ((TextView) page.findViewById(R.id.type)).getText().toString());
        View sentence = ((ViewGroup) page.findViewById(R.id.sentences)).getChildAt(0);
        assertTrue(((TextView) sentence.findViewById(R.id.sentence)).getText().toString().startsWith("Air pollution"));
        // Tapping a sentence reveals its related words.
        sentence.performClick();
        TextView others = sentence.findViewById(R.id.moreVocs);
        assertEquals(View.VISIBLE, others.getVisibility());
        assertTrue(others.getText().toString().startsWith("Recycle"));

        // the word's audio is fetched from the server, then the button plays the stored file
        Waits.until(() -> new File(page.audioFilePath).exists());
        page.playButton.performClick();
        Waits.idleFor(10);
        assertTrue(page.mediaPlayer.isPlaying());

        // The actions only show after showActions is tapped. Both store buttons start the same
        // market URL, checked once per started intent.
        page.findViewById(R.id.showActions).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.actions).getVisibility());
        page.findViewById(R.id.openStore).performClick();
        page.findViewById(R.id.openVocApp).performClick();
        for (int i = 0; i < 2; i++) {
            assertEquals("market://details?id=com.jalvovia.ieltsfull.ieltsvocabulariespro",
                    shadowOf(page).getNextStartedActivity().getDataString());
        }

        // Submitting with true starts SearchableActivity from the main screen. Its rows show each
        // word capitalised.
        searchView.setQuery("ion", true);
        SearchableActivity results = Robolectric.buildActivity(SearchableActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Innovation", "Pollution", "Tuition"), rows(results));
        ListView list = results.findViewById(R.id.list);
        // Position 2 is Tuition, which becomes the word page's title.
        list.performItemClick(null, 2, 0);
        assertEquals("Tuition", Robolectric.buildActivity(VocDetailActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get().getTitle().toString());
    }

    @Test
    public void suggestionsComeExactThenPrefixThenContainingAtMostTenEach() {
        VocabularyDatabase db = database();
        // The saveVocabulary overload here takes an id, a word and a meaning.
        db.saveVocabulary(500, "net", "m");
        db.saveVocabulary(501, "netball", "m");
        db.saveVocabulary(502, "internet", "m");
        db.saveVocabulary(503, "cabinet", "m");
        Context app = RuntimeEnvironment.getApplication();
        SearchManager searchManager = (SearchManager) app.getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchable = searchManager.getSearchableInfo(new ComponentName(app, MainActivity.class));
        Cursor found = searchManager.getSuggestions(searchable, "net");
        // The order is exact match, then prefix matches, then matches that contain the query, each
        // group alphabetical. The ids column maps every row back to its word, for example network
        // to 16.
        assertEquals(List.of("net", "netball", "network", "cabinet", "internet"),
                texts(found, SearchManager.SUGGEST_COLUMN_TEXT_1));
        assertEquals(List.of("500", "501", "16", "503", "502"),
                texts(found, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));

        // Adds xanet to xlnet, so 14 words contain "net" without starting with it.
        for (int i = 0; i < 12; i++) {
            db.saveVocabulary(510 + i, "x" + (char) ('a' + i) + "net", "m");
        }
        List<String> words = texts(searchManager.getSuggestions(searchable, "net"), SearchManager.SUGGEST_COLUMN_TEXT_1);
        // The containing group is cut to ten: cabinet, internet, then xanet to xhnet. With 1 exact
        // and 2 prefix matches that makes 13, ending at xhnet.
        assertEquals(13, words.size());
        assertEquals(List.of("net", "netball", "network", "cabinet", "internet"), words.subList(0, 5));
        assertEquals("xhnet", words.get(12));
    }

    @Test
    public void resultsAreSortedIgnoringCaseOrEmpty() {
        VocabularyDatabase db = database();
        db.saveVocabulary(600, "Bzz", "m");
        db.saveVocabulary(601, "czz", "m");
        db.saveVocabulary(602, "azz", "m");
        db.saveVocabulary(603, "Azza", "m");
        // Sorted ignoring case, with the first letter shown in upper case, so "azz" becomes Azz
        // and "czz" becomes Czz.
        assertEquals(List.of("Azz", "Azza", "Bzz", "Czz"), rows(search("zz")));

        SearchableActivity none = search("qqq");
        assertEquals(0, none.vocabularies.size());
        // A query with no match leaves the list empty and shows the empty view.
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void noteIsStoredOnEditAndWordWithoutAudioIsSpoken() {
        VocDetailActivity page = word(3);
        TextView note = page.findViewById(R.id.edNote);
        // Only the text change is made, with no save action, yet a newly opened page for word 3
        // shows the note.
        note.setText("to finish a degree");
        assertEquals("to finish a degree", ((TextView) word(3).findViewById(R.id.edNote)).getText().toString());
        page.findViewById(R.id.tvClear).performClick();
        assertEquals("", ((TextView) word(3).findViewById(R.id.edNote)).getText().toString());

        // Word 3 is graduate. After the engine reports SUCCESS, play speaks the word itself.
        page.playButton.performClick();
        ShadowTextToSpeech speech = shadowOf(page.tts);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("graduate", speech.getLastSpokenText());
    }

    @Test
    public void playAfterAnErrorStreamsAgain() {
        StubServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network while the page is built, the audio is not downloaded. Restoring
        // the network before play makes play stream instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        VocDetailActivity page = word(7);
        shadowOf(cm).setActiveNetworkInfo(online);
        assertFalse(new File(page.audioFilePath).exists());

        page.playButton.performClick();
        Waits.idleFor(10);
        assertTrue(page.mediaPlayer.isPlaying());
        // a stream error releases the player; on a phone a released player can't start again
        shadowOf(page.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // After the error, the second play must still end with a playing player.
        shadowOf(page.mediaPlayer).invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        page.playButton.performClick();
        Waits.idleFor(10);
        assertTrue(page.mediaPlayer.isPlaying());
    }
}
