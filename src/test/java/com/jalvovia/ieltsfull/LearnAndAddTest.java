/*
 * Drives LearnVocabularyActivity and addVocActivity under Robolectric against StubServer and the
 * app's database. setUp makes sound playback observable: each played file descriptor is compared
 * with the right.mp3 and error.mp3 assets, and the matching name is appended to sounds. Each media
 * source also reports a 100 ms length, so players finish quickly. Helpers open screens by intent,
 * gather the letter tiles, fill and submit the add form, read one SQL value and fetch a category's
 * words from the server.
 */
package com.jalvovia.ieltsfull;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import org.apmem.tools.layouts.FlowLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import app.Waits;
import app.server.StubServer;

/** Learn by typing, and adding a word or editing one. */
@RunWith(RobolectricTestRunner.class)
public class LearnAndAddTest {

    /**
     * The sound names in the order they played; it starts empty for each test.
     */
    private final List<String> sounds = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        // The host plays media: each sound is named by comparing its bytes with the app's assets.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                ByteBuffer b = ByteBuffer.allocate(576);
                // Reads from the descriptor at the given offset into a fixed buffer. A name is
                // recorded only when that whole buffer equals the asset's complete bytes.
                new FileInputStream(fd).getChannel().read(b, offset);
                for (String name : new String[]{"right.mp3", "error.mp3"}) {
                    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
                        if (Arrays.equals(b.array(), in.readAllBytes())) sounds.add(name);
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The returned string becomes the data source's name; it is built from the count of
            // sounds recorded so far.
            return "sound" + sounds.size();
        });
        // A 100 ms length with no preparation delay means Waits.idleFor(200) later lets each sound
        // run to its end.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private LearnVocabularyActivity learn(long id) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LearnVocabularyActivity.class);
        open.putExtra("id", id);
        return Robolectric.buildActivity(LearnVocabularyActivity.class, open).setup().get();
    }

    /**
     * Collects the text view inside each child of container_test, in layout order.
     */
    private static List<TextView> tiles(LearnVocabularyActivity a) {
        FlowLayout frame = a.findViewById(R.id.container_test);
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) out.add(frame.getChildAt(i).findViewById(R.id.text));
        return out;
    }

    /**
     * Sorting the letters lets the tile letters be compared with the word regardless of their
     * order.
     */
    private static char[] sorted(String s) {
        char[] c = s.toCharArray();
        Arrays.sort(c);
        return c;
    }

    @Test
    public void learnByTypingTapsLettersTogglesAudioAndRemembers() {
        LearnVocabularyActivity a = learn(1L);
        assertEquals("curriculum", a.word);
        TextView mean = a.findViewById(R.id.vocDescription);
        // The meaning stays hidden until showMean is clicked.
        assertEquals(View.GONE, mean.getVisibility());
        a.findViewById(R.id.showMean).performClick();
        assertEquals(View.VISIBLE, mean.getVisibility());
        assertTrue(mean.getText().toString().startsWith("the subjects"));

        StringBuilder letters = new StringBuilder();
        for (TextView t : tiles(a)) letters.append(t.getText());
        assertArrayEquals(sorted("curriculum"), sorted(letters.toString()));

        TextView right = null, wrong = null;
        for (TextView t : tiles(a)) {
            // "c" is the word's first letter, so tapping it is a correct move; "m" is not the
            // first letter, so tapping it first is wrong.
            if (right == null && t.getText().toString().equals("c")) right = t;
            if (wrong == null && t.getText().toString().equals("m")) wrong = t;
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Registered after the screen is built, so only the players created by the two taps below
        // are captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        wrong.performClick();
        right.performClick();
        assertEquals(Arrays.asList("error.mp3", "right.mp3"), sounds);
        // Each sound's player is let go once it has played.
        Waits.idleFor(200);
        assertEquals(2, players.size());
        // State END shows each player was released after finishing, not just stopped.
        for (ShadowMediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, p.getState());
        assertFalse(right.isEnabled());
        // A correct tile is disabled and its letter is appended to the typed text.
        assertEquals("c", ((TextView) a.findViewById(R.id.typeVoc)).getText().toString());

        ImageView audio = a.findViewById(R.id.audio);
        assertEquals(FontAwesome.Icon.faw_volume_up, ((IconicsDrawable) audio.getDrawable()).getIcon());
        audio.performClick();
        assertEquals(FontAwesome.Icon.faw_volume_off, ((IconicsDrawable) audio.getDrawable()).getIcon());
        wrong.performClick();
        // With the audio icon switched to volume_off, another wrong tap plays nothing, so the list
        // still holds two names.
        assertEquals(2, sounds.size());

        shadowOf(a).clickMenuItem(R.id.action_contact);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The contact menu item starts a chooser that wraps a SENDTO intent with a mailto address.
        assertEquals("mailto", mail.getData().getScheme());

        a.findViewById(R.id.remember).performClick();
        assertTrue(a.isFinishing());
        // The reminder service draws from the unlearned words only.
        List<app.model.Vocabulary> left = a.dbHelper.getUnlearnedVocabularies(19);
        assertFalse(left.isEmpty());
        // Remember finishes the screen and marks word 1 learned, so it is gone from category 19's
        // unlearned list.
        for (app.model.Vocabulary v : left) assertNotEquals(1L, v.id);
    }

    /**
     * Depth-first search for the first Button whose text equals the given text exactly; returns
     * null when there is none.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * A null word only opens the screen without submitting, which the edit-mode case uses to
     * inspect the prefilled fields.
     */
    private static addVocActivity add(Intent intent, String word, String mean, String example) {
        addVocActivity a = Robolectric.buildActivity(addVocActivity.class, intent).setup().get();
        if (word != null) {
            a.wordInput.setText(word);
            a.meanInput.setText(mean);
            a.exampleInput.setText(example);
            a.findViewById(R.id.button1).performClick();
        }
        return a;
    }

    /**
     * Returns the first column of the first row. The queries used here are count and max, which
     * always yield one row.
     */
    private static long one(addVocActivity a, String sql, String... args) {
        Cursor c = a.database.db.rawQuery(sql, args);
        c.moveToFirst();
        long v = c.getLong(0);
        c.close();
        return v;
    }

    private static String serverWords(long catId) throws Exception {
        try (Scanner s = new Scanner(new URL(StubServer.serverUrl() + "/vocabularies?cat_id=" + catId).openStream(), "UTF-8")) {
            // The "\A" delimiter makes the whole response one token, so next() returns the full
            // body.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void addWordFromTheVocabularyScreenIsStoredLinkedAndSent() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long catId = main.selectedCategory.catId;
        // Clicking the add-word button starts addVocActivity, and the started intent is reused to
        // build it.
        button(main.getWindow().getDecorView(), main.getString(R.string.vocab_add_word)).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        addVocActivity a = add(intent, "serendipity", "a lucky chance", "It was pure serendipity that we met.");

        assertTrue(a.isFinishing());
        assertEquals("The word \"serendipity\" is added to your vocabulary!",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // The first word added by the user gets id 5000, and it is linked to the category that was
        // selected on the vocabulary screen.
        assertEquals("serendipity", a.database.getVocabulary(5000L).word);
        assertEquals(1, one(a, "SELECT count(*) FROM cat_voc WHERE voc_id = 5000 AND cat_id = ?", "" + catId));
        assertEquals("It was pure serendipity that we met.",
                a.database.getSentencesOfVocabulary(5000).get(0).text);
        // The upload to the server is asynchronous, so this polls the server's list. A failed
        // request counts as not yet, until the ten-second limit in Waits.until.
        Waits.until(() -> {
            try {
                return serverWords(catId).contains("serendipity");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void addRulesIdsExampleLengthEmptyInputAndEditMode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), addVocActivity.class).putExtra("catId", 20L);
        // Empty meaning: nothing stored, the screen stays.
        addVocActivity a = add(intent, "word", " ", "an example here");
        assertFalse(a.isFinishing());
        assertEquals("Please enter word and mean!",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        long vocs = one(a, "SELECT count(*) FROM vocabularies"), sens = one(a, "SELECT count(*) FROM sentences");
        // Every shipped id is below 5000, which is why the next add starts at 5000.
        assertTrue(one(a, "SELECT max(id) FROM vocabularies") < 5000);

        // Ids start at 5000, then go one above the maximum; an example no longer than the word is dropped.
        add(intent, "ab", "first", "a long example");
        a = add(intent, "abcd", "second", "abcd");
        assertEquals(vocs + 2, one(a, "SELECT count(*) FROM vocabularies"));
        assertEquals(sens + 1, one(a, "SELECT count(*) FROM sentences"));
        assertEquals("ab", a.database.getVocabulary(5000L).word);
        assertEquals("abcd", a.database.getVocabulary(5001L).word);
        assertEquals(5000L, a.database.getSentencesOfVocabulary(5000).get(0).id);
        assertTrue(a.database.getSentencesOfVocabulary(5001).isEmpty());
        a = add(intent, "xy", "third", "another example");
        // Trace: "ab" gets id 5000 and keeps its longer example as sentence 5000. "abcd" gets id
        // 5001 (5000 + 1) and loses its four-letter example. "xy" gets id 5002, and its sentence
        // gets 5001, one above the highest sentence id.
        assertEquals(5001L, a.database.getSentencesOfVocabulary(5002).get(0).id);

        // Edit mode, opened as AddVocabularyClickListener opens it: filled in, then overwritten.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), addVocActivity.class).putExtra("vocId", (int) 1L);
        // Opening with a vocId fills the inputs from word 1 and its first sentence.
        a = add(edit, null, null, null);
        assertEquals("curriculum", a.wordInput.getText().toString());
        assertEquals("The school has changed its curriculum this year.", a.exampleInput.getText().toString());
        vocs = one(a, "SELECT count(*) FROM vocabularies");
        sens = one(a, "SELECT count(*) FROM sentences");
        a.wordInput.setText("curricula");
        a.exampleInput.setText("Schools changed their curricula.");
        a.findViewById(R.id.button1).performClick();
        assertTrue(a.isFinishing());
        // Saving in edit mode overwrites the existing word and sentence, so neither table gains a
        // row.
        assertEquals(vocs, one(a, "SELECT count(*) FROM vocabularies"));
        assertEquals(sens, one(a, "SELECT count(*) FROM sentences"));
        assertEquals("curricula", a.database.getVocabulary(1L).word);
        assertEquals("Schools changed their curricula.", a.database.getSentencesOfVocabulary(1).get(0).text);
    }
}
