/*
 * Robolectric tests for the vocabulary quiz (testActivity) and the score screen (ResultActivity).
 * The helpers find a view by its text, click a right or wrong choice, read a TextView, start the
 * quiz for a category id and open the word database. The main test goes from the main screen's
 * Test button into the quiz, answers each question first wrongly and then rightly, and follows the
 * quiz's last intent into the result screen. The other tests set words as tested in the database
 * to pick which word is asked, to raise the completion dialog, and to check what Back does.
 */
package com.jalvovia.ieltsfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.Waits;
import app.database.VocabularyDatabase;
import app.model.Vocabulary;
import app.server.StubServer;

/** The category test from the word list's Test button, its rules, and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Searches the tree depth first, checking a view before its children, and returns the first
     * TextView (buttons included) whose text equals the string exactly, or null. The loop repeats
     * the instanceof check, so a plain View skips the loop.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks the choice that is (or is not) the asked word; false when there is none. */
    static boolean choose(testActivity quiz, boolean right) {
        // Compares the equalsIgnoreCase result with the flag. With right=true it clicks the first
        // button that spells the asked word, and with right=false the first that does not. It
        // returns false when no button fits, for example when every choice is the word. Every
        // child is cast to RadioButton.
        for (int i = 0; i < quiz.answersGroup.getChildCount(); i++) {
            RadioButton b = (RadioButton) quiz.answersGroup.getChildAt(i);
            if (b.getText().toString().equalsIgnoreCase(quiz.currentVocab.word) == right) {
                b.performClick();
                return true;
            }
        }
        return false;
    }

    /**
     * Casts without a check, so an id that is missing or not a TextView throws instead of failing
     * an assertion.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The category arrives as the "catId" extra. setup() takes the activity through creation and
     * resume, so the first question is already shown on return.
     */
    static testActivity launchQuiz(int catId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), testActivity.class).putExtra("catId", catId);
        return Robolectric.buildActivity(testActivity.class, intent).setup().get();
    }

    /**
     * Each call builds and opens its own helper.
     */
    static VocabularyDatabase database() {
        VocabularyDatabase db = new VocabularyDatabase(RuntimeEnvironment.getApplication()).createDatabase();
        db.open();
        return db;
    }

    @Test
    public void testFromTheWordListToTheResultScreen() {
        StubServer.start();
        // Every media URL reports a 500 ms duration and prepares after 10 ms, so the idleFor(100)
        // calls below leave time for prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(url -> new ShadowMediaPlayer.MediaInfo(500, 10));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The next started activity is the quiz intent the main screen built, so the quiz gets
        // whatever category extras that screen set.
        find(main.getWindow().getDecorView(), main.getString(R.string.vocab_test)).performClick();
        testActivity quiz = Robolectric.buildActivity(testActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Pressing Next before any choice must not advance. It only shows a custom toast, whose
        // text sits in R.id.text.
        quiz.nextButton.performClick();
        assertEquals("Please choose your answer first!",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

        // asked counts questions, which also counts right answers because each question ends with
        // one right pick. wrong counts wrong picks. The cap of 9 stops the loop if no result
        // intent ever comes.
        int asked = 0, wrong = 0;
        Intent result = null;
        boolean played = false;
        while (result == null && asked < 9) {
            asked++;
            assertTrue(quiz.answersGroup.getChildCount() <= 6);
            // After a wrong pick Next stays hidden, so the same question still needs the right
            // answer below.
            if (choose(quiz, false)) {
                wrong++;
                assertEquals("Wrong Answer!!!", quiz.resultText.getText().toString());
                assertEquals(Color.RED, quiz.resultText.getCurrentTextColor());
                assertEquals(View.GONE, quiz.nextButton.getVisibility());
            }
            // Kept before Next replaces currentVocab.
            Vocabulary asked1 = quiz.currentVocab;
            choose(quiz, true);
            assertEquals("Perfect ^^", quiz.resultText.getText().toString());
            assertFalse(quiz.answersGroup.getChildAt(0).isEnabled());
            // The running score is right answers over all picks. After a first question answered
            // wrong and then right, it reads "1/2".
            assertEquals("Your result is: " + asked + "/" + (asked + wrong), text(quiz, R.id.result));
            // An empty audio name means no play button.
            boolean hasAudio = !asked1.audio.isEmpty();
            assertEquals(hasAudio ? View.VISIBLE : View.GONE, quiz.playButton.getVisibility());
            // Only the first word that has audio is played.
            if (hasAudio && !played) {
                quiz.playButton.performClick();
                Waits.idleFor(100);
                assertTrue(quiz.mediaPlayer.isPlaying());
                assertEquals(DataSource.toDataSource(StubServer.start().base + "/audio/" + asked1.audio),
                        shadowOf(quiz.mediaPlayer).getDataSource());
                played = true;
            }
            quiz.nextButton.performClick();
            // Stays null while another question follows. Once the last word is answered, the quiz
            // starts the result screen.
            result = shadowOf(quiz).getNextStartedActivity();
        }
        assertTrue(played);
        // The category opened from the main screen asks three words.
        assertEquals(3, asked);

        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        // Lets the result screen's delayed updates run before its texts are read.
        Waits.idleFor(2500);
        assertEquals(Integer.toString(asked + wrong), text(screen, R.id.total));
        assertEquals(Integer.toString(asked), text(screen, R.id.correct));
        assertEquals(Integer.toString(wrong), text(screen, R.id.mistake));
        assertEquals("Education", text(screen, R.id.test_title));
        // Integer division truncates. Three right out of five picks gives 300/5 = 60%.
        assertEquals(asked * 100 / (asked + wrong) + "%", screen.resultText.getText().toString());
    }

    /** A word without audio (the sync stores a server's null audio as "null") is spoken. */
    @Test
    public void playSpeaksAWordWithoutAudioAndBackLeavesOrOffersGrammar() {
        // Only word 1, curriculum, is left untested once words 2 and 3 are set as tested, so it is
        // asked first.
        StubServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(url -> new ShadowMediaPlayer.MediaInfo(500, 10));
        VocabularyDatabase db = database();
        Vocabulary graduate = db.getVocabulary(3L);
        graduate.audio = "null";
        db.saveVocabulary(graduate);
        db.setTested(2L, 1);
        db.setTested(3L, 1);

        testActivity quiz = launchQuiz(19);
        assertEquals("curriculum", quiz.currentVocab.word);
        choose(quiz, true);
        quiz.playButton.performClick();
        Waits.idleFor(100);
        assertTrue(quiz.mediaPlayer.isPlaying());

        // Clearing graduate's flag through the activity's static database makes it the word asked
        // after Next.
        testActivity.database.setTested(3L, 0);
        quiz.nextButton.performClick();
        assertEquals("graduate", quiz.currentVocab.word);
        choose(quiz, true);
        assertEquals(View.VISIBLE, quiz.playButton.getVisibility());
        quiz.playButton.performClick();
        assertNotNull(quiz.tts);
        // The shadow never initialises the engine on its own. Calling the listener with SUCCESS
        // lets the queued word be spoken.
        shadowOf(quiz.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("graduate", shadowOf(quiz.tts).getLastSpokenText());

        // Moving the start back by 241 s makes the quiz look long-running, so Back offers the
        // grammar dialog instead of finishing. The fresh quiz below finishes at once.
        quiz.startTime -= 241000;
        quiz.onBackPressed();
        assertFalse(quiz.isFinishing());
        Dialog grammar = ShadowDialog.getLatestDialog();
        assertEquals("Learn and Test English Grammar - Free!",
                ((TextView) grammar.findViewById(R.id.englishgrammar).findViewById(R.id.text)).getText().toString());
        grammar.findViewById(R.id.dialogButtonCancel).performClick();
        assertTrue(quiz.isFinishing());

        testActivity fresh = launchQuiz(19);
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void completedTestClosesOrResets() {
        // With all three words of category 19 tested, the quiz opens on the completion dialog.
        VocabularyDatabase db = database();
        for (long id = 1; id <= 3; id++) db.setTested(id, 1);

        testActivity quiz = launchQuiz(19);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Test Completed!", shadowOf(done).getTitle().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's work is posted, so it needs idle time before finishing is checked.
        Waits.idleFor(10);
        assertTrue(quiz.isFinishing());

        quiz = launchQuiz(19);
        // The negative button resets the category. The quiz starts again at question 1 with three
        // choices, and all three words are drawn again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.idleFor(10);
        assertFalse(quiz.isFinishing());
        assertEquals(1, quiz.questionCount);
        assertEquals(3, quiz.answersGroup.getChildCount());
        assertEquals(3, testActivity.database.getRandomVocabularies(19).size());
    }

    @Test
    public void resultColourBandsAndFullScore() {
        // Each row is {correct, total, colour}: 1/3 = 33% gives reset_color, 3/5 = 60% voc_color,
        // 3/4 = 75% reading_color, and 3/3 = 100% accent.
        int[][] cases = {{1, 3, R.color.reset_color}, {3, 5, R.color.voc_color},
                {3, 4, R.color.reading_color}, {3, 3, R.color.accent}};
        for (int[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                    .putExtra("total", c[1]).putExtra("correct", c[0]).putExtra("title", "Education");
            ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
            Waits.idleFor(2500);
            assertEquals(ContextCompat.getColor(screen, c[2]), screen.resultText.getCurrentTextColor());
            assertEquals(c[0] * 100 / c[1] + "%", screen.resultText.getText().toString());
        }
    }
}
