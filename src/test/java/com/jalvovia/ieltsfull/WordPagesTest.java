/*
 * Tests of the word pager opened from a category's word list: VocPagerFragment replaces the list
 * in frame_container, and each word is a VocFragment in the support fragment manager. openPager
 * builds a fresh MainActivity in the static main that every helper reads, so each test must call
 * it first. counter reads the "current/total" label, and click taps a pager view and returns that
 * label. Every media source reports a 1000 ms duration with no preparation delay, so playback and
 * slideshow timing follow idle time.
 */
package com.jalvovia.ieltsfull;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.Waits;
import app.core.VocListFragment;
import app.core.VocPagerFragment;
import app.database.VocabularyDatabase;
import app.dictionary.WordClickableSpan;
import app.server.StubServer;

/** The word pager, slideshow and settings, and a word page's content, from a category's list. */
@RunWith(RobolectricTestRunner.class)
public class WordPagesTest {

    /**
     * Reassigned by each openPager call; the helpers below read it.
     */
    static MainActivity main;

    /** Opens the vocabulary screen on a drawer row and taps the word at the position. */
    static void openPager(int drawerRow, int position) {
        StubServer.start();
        // MediaInfo(duration 1000 ms, preparation delay 0).
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.drawerList).performItemClick(drawerRow);
        Waits.idleFor(10);
        // Tapping a word replaces the list with the pager at that word.
        shadowOf(((VocListFragment) shown()).listView).performItemClick(position);
        Waits.idleFor(100);
    }

    static android.app.Fragment shown() {
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    static VocFragment page(long vocId) {
        // The support manager can still hold pages of other pagers, so only a page whose view sits
        // directly in the shown viewPager counts.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VocFragment && ((VocFragment) f).vocId == vocId && f.getView() != null
                    && f.getView().getParent() == ((VocPagerFragment) shown()).viewPager) {
                return (VocFragment) f;
            }
        }
        throw new AssertionError("no page of word " + vocId);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String counter() {
        // Empty while the settings or the list fill the frame.
        return shown() instanceof VocPagerFragment ? text(shown().getView(), R.id.current) : "";
    }

    static String click(int id) {
        shown().getView().findViewById(id).performClick();
        Waits.idleFor(10);
        return counter();
    }

    static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    @Test
    public void pagerOpensAtTheWordAndPlaysWithTheSavedSettings() {
        openPager(1, 1);
        // Position 1 in the four-word list shows as 2/4, the label being 1-based.
        assertEquals("2/4", counter());
        assertEquals("3/4", click(R.id.next));
        assertEquals("2/4", click(R.id.prev));

        // The settings fragment replaces the pager; button1 saves a 2-second wait with repeat off
        // and returns to the same word.
        click(R.id.config);
        ((EditText) shown().getView().findViewById(R.id.waitingTime)).setText("2");
        ((ToggleButton) shown().getView().findViewById(R.id.isRepeat)).setChecked(false);
        assertEquals("2/4", click(R.id.button1));
        click(R.id.play);
        Waits.idleFor(2000);
        // Two seconds after play the slideshow has moved one word; this second tap stops it, so
        // six more seconds leave the page at 3/4.
        assertEquals("3/4", click(R.id.play));
        Waits.idleFor(6000);
        assertEquals("3/4", counter());

        // The settings opened while the slideshow plays, then its waiting time passes.
        click(R.id.play);
        click(R.id.config);
        // The slideshow is started, settings open over it, and its wait passes; back returns to
        // the pager still at 3/4.
        Waits.idleFor(3000);
        main.onBackPressed();
        Waits.idleFor(10);
        assertEquals("3/4", counter());
        main.onBackPressed();
        Waits.idleFor(10);
        // A second back leaves the pager for the word list.
        assertTrue(shown() instanceof VocListFragment);
    }

    @Test
    public void settingsWithoutAWaitingTimeSaveNothingAndStayOpen() {
        openPager(1, 1);
        click(R.id.config);
        ((EditText) shown().getView().findViewById(R.id.waitingTime)).setText("");
        ((ToggleButton) shown().getView().findViewById(R.id.isRepeat)).setChecked(false);
        click(R.id.button1);
        // With an empty waiting time button1 keeps the settings open and shows a toast.
        assertTrue(shown() instanceof app.core.ConfigFragment);
        assertEquals("Please enter the waiting time!", toast());
        // Read with default true, so the unchecked toggle was not stored as false.
        assertTrue(main.getSharedPreferences("ielts", 0).getBoolean("isRepeat", true));
    }

    @Test
    public void pagesWrapAndWithoutRepeatTheSlideshowStopsAfterTheLastWord() {
        openPager(1, 3);
        // Position 3 is the last word, so next wraps to 1/4 and prev wraps back to 4/4.
        assertEquals("1/4", click(R.id.next));
        assertEquals("4/4", click(R.id.prev));
        // commit() writes at once, so play reads repeat as off.
        main.getSharedPreferences("ielts", 0).edit().putBoolean("isRepeat", false).commit();
        click(R.id.play);
        Waits.idleFor(8000);
        assertEquals("1/4", counter());
        Waits.idleFor(16000);
        // From 4/4 the slideshow made one step to 1/4 and then no more in the next 16 seconds.
        assertEquals("1/4", counter());
    }

    @Test
    public void wordPageShowsTheWordWithItsNoteLikeAudioAndLookups() {
        openPager(2, 0);
        // Drawer row 2, first word; word id 5 is Pollution.
        View root = page(5).getView();
        assertEquals("Pollution", text(root, R.id.voc_en));
        // Pronunciation in slashes, part of speech in parentheses, then a trailing space.
        assertEquals("/pəˈluːʃn/(noun) ", text(root, R.id.type));
        View sentence = ((android.view.ViewGroup) root.findViewById(R.id.txtrung)).getChildAt(0);
        // Tapping a sentence's viewSentenceVoc shows its related words in moreVocs.
        sentence.findViewById(R.id.viewSentenceVoc).performClick();
        assertEquals(View.VISIBLE, sentence.findViewById(R.id.moreVocs).getVisibility());
        assertTrue(text(sentence, R.id.moreVocs).startsWith("Recycle: to treat used things"));
        // Opens the note editor; the typed note is checked after the page is rebuilt at the end.
        root.findViewById(R.id.noteLbWrap).performClick();
        ((EditText) root.findViewById(R.id.edNote)).setText("seen in the news");

        VocabularyDatabase db = MainActivity.database;
        root.findViewById(R.id.like).performClick();
        // The favourite icon appears at once; the wait then polls the database until the word's
        // flagged field is set.
        assertEquals(R.drawable.ic_action_favorite, icon(root, R.id.like));
        Waits.until(() -> db.getVocabulary(5L).flagged);
        assertTrue(db.getVocabulary(5L).liked);
        root.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.ic_like, icon(root, R.id.like));
        // The second tap clears liked and restores the outline icon.
        assertFalse(db.getVocabulary(5L).liked);

        // The audio is downloaded into the page's audioDir under the lower-case word.
        Waits.until(new File(page(5).audioDir, "pollution.mp3")::exists);
        root.findViewById(R.id.play).performClick();
        Waits.idleFor(10);
        // The icon is on while playing and off once the 1000 ms duration has passed.
        assertEquals(R.drawable.ic_audio_on, icon(root, R.id.play));
        Waits.idleFor(1000);
        assertEquals(R.drawable.ic_audio_off, icon(root, R.id.play));

        // langPos 0 in the package-named preferences; span [1] is the second clickable word of the
        // meaning.
        main.getSharedPreferences(main.getPackageName(), 0).edit().putInt("langPos", 0).commit();
        Spanned mean = (Spanned) ((TextView) root.findViewById(R.id.mean)).getText();
        mean.getSpans(0, mean.length(), WordClickableSpan.class)[1].onClick(root);
        // The dialog object is created on the first lookup, hence the null check.
        Waits.until(() -> main.dictionaryDialog.dialog != null && main.dictionaryDialog.dialog.isShowing());
        assertEquals("substances", main.dictionaryDialog.currentWord);

        root.findViewById(R.id.learnByTyping).performClick();
        Intent learn = shadowOf(main).getNextStartedActivity();
        assertEquals(5L, learn.getLongExtra("id", 0));
        assertEquals(LearnVocabularyActivity.class.getName(), learn.getComponent().getClassName());

        // No active network: the like is refused with a toast and the icon stays an outline.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        root.findViewById(R.id.like).performClick();
        assertEquals("Check your Network!", toast());
        assertEquals(R.drawable.ic_like, icon(root, R.id.like));
        main.onBackPressed();
        Waits.idleFor(10);
        shadowOf(((VocListFragment) shown()).listView).performItemClick(0);
        Waits.idleFor(100);
        // Leaving the pager and opening the word again shows the note saved earlier.
        assertEquals("seen in the news", text(page(5).getView(), R.id.tvNote));
    }

    @Test
    public void sentencesPronunciationAudioAndEditEntryFollowTheirRules() {
        VocabularyDatabase db = new VocabularyDatabase(RuntimeEnvironment.getApplication()).createDatabase();
        db.open();
        // Edited before the screen opens: sentence 2 gets a trailing <br>, and word 2 gets a new
        // pronunciation, a two-word text and an empty audio name.
        db.db.execSQL("UPDATE sentences SET sentence = 'She will graduate.<br>' WHERE id = 2");
        db.db.execSQL("UPDATE vocabularies SET pronuciation = 'tjuˈɪʃn', en = 'look up', audio = '', status = 3 WHERE id = 2");
        openPager(1, 1);
        VocFragment named = page(1);
        // Word 1 keeps an audio file named after the word.
        assertEquals(named.audioDir + "/curriculum.mp3", named.audioPath);
        assertEquals("/kəˈrɪkjələm/(noun) ", text(named.getView(), R.id.type));
        VocFragment built = page(2);
        // With an empty audio name the file is named by id and the URL is built from the text, its
        // space encoded as +.
        assertEquals(built.audioDir + "/2.mp3", built.audioPath);
        assertTrue(built.audioUrl.endsWith("/speak/look+up"));
        // The pronunciation column is wrapped in slashes like the others.
        assertEquals("/tjuˈɪʃn/(noun) ", text(built.getView(), R.id.type));
        Waits.until(new File(built.audioPath)::exists);
        built.getView().findViewById(R.id.play).performClick();
        Waits.idleFor(10);
        assertTrue(built.mediaPlayer.isPlaying());

        built.getView().findViewById(R.id.editVoc).performClick();
        // The edit intent carries the word id as an int extra.
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("vocId", 0));
        View sentence = ((android.view.ViewGroup) page(3).getView().findViewById(R.id.txtrung)).getChildAt(0);
        // Sentence 2 belongs to word 3; its <br> is left out of the shown question.
        assertEquals("She will graduate.", text(sentence, R.id.question));
    }
}
