/*
 * Robolectric tests for speaking practice on a VocFragment word page, using WordPagesTest's shared
 * main activity and its pager helpers. speak taps a star, takes the recognizer intent started for
 * a result, writes a temporary clip, and returns a result as the recognizer app would. The
 * fragment then scores the heard texts into stars and lists a kept recording. Stars are counted by
 * the drawable resource they were made from. The tests also cover the permission dialog, where the
 * stored score goes, and the AudioController recorder.
 */
package com.jalvovia.ieltsfull;

import static com.jalvovia.ieltsfull.WordPagesTest.main;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvovia.ieltsfull.view.SpeakingTestItemView;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.Waits;
import app.audio.AppHelper;
import app.audio.AudioController;

/** Speaking practice on a word page (recognizer, score, stars, kept recordings) and the recorder. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingPracticeTest {

    /**
     * Relies on the Robolectric shadow recording the resource id each drawable was created from.
     */
    static int lit(ImageView... stars) {
        int n = 0;
        for (ImageView star : stars) {
            n += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorate_on ? 1 : 0;
        }
        return n;
    }

    /**
     * The recording URI goes in the data and the heard texts go in EXTRA_RESULTS, in the order
     * given, best guess first.
     */
    static Intent heard(Uri recording, String... texts) {
        return new Intent().setData(recording).putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(texts)));
    }

    /** Taps a star and answers as the recognizer app does, with a recording holding the content. */
    static Intent speak(View root, String content, String... texts) throws Exception {
        // Any star tap starts the recognizer, and the third is used here. The result is routed
        // through the activity, where -1 is RESULT_OK.
        root.findViewById(R.id.imgStart3).performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        File clip = File.createTempFile("clip", ".amr");
        Files.write(clip.toPath(), content.getBytes());
        shadowOf(main).receiveResult(asked, -1, heard(Uri.fromFile(clip), texts));
        // Gives the page time to store the clip before the rows are read.
        Waits.idleFor(10);
        return asked;
    }

    @Test
    public void aStarTapScoresTheSpeechAndListsItsRecording() throws Exception {
        // Both permissions must be granted, or a star tap shows the permission dialog instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        WordPagesTest.openPager(1, 0);
        VocFragment page = WordPagesTest.page(1);
        View root = page.getView();
        // An exact "curriculum" earns all five stars.
        Intent asked = speak(root, "first", "curriculum");
        assertEquals("Try to say: curriculum!", asked.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        assertEquals(5, lit(page.starImages.toArray(new ImageView[5])));

        LinearLayout rows = root.findViewById(R.id.lnOldRecord);
        SpeakingTestItemView row = (SpeakingTestItemView) rows.getChildAt(0);
        // The kept recording is a copy of the clip's contents in AppHelper's storage directory,
        // named as its row title.
        File kept = new File(row.speakingTest.getAudioPath());
        assertEquals(new File(AppHelper.getStorageDir(main)), kept.getParentFile());
        assertEquals("first", new String(Files.readAllBytes(kept.toPath())));
        assertEquals(kept.getName(), row.titleView.getText().toString());
        assertEquals(5, lit(row.imgStar1, row.imgStar2, row.imgStar3, row.imgStar4, row.imgStar5));
        assertTrue(row.dateView.getText().length() > 0);
        row.findViewById(R.id.imgPlay).performClick();
        Waits.idleFor(10);
        assertTrue(page.mediaPlayer.isPlaying());

        // Delete removes the row, the file and the stored entry together.
        row.findViewById(R.id.imgDelete).performClick();
        assertEquals(0, rows.getChildCount());
        assertFalse(kept.exists());
        assertEquals(0, page.speakingTestDao.loadAll().size());
        Waits.idleFor(10);
        speak(root, "second", "curricula");
        assertEquals(1, rows.getChildCount());

        AudioController recorder = page.voiceRecorder;
        // The first click starts recording and the second stops it.
        recorder.recordButton.performClick();
        assertEquals("Recording audio, click on mic icon to stop!", WordPagesTest.toast());
        Waits.idleFor(1000);
        // The mic has blinked more than once, always through the one colour listener.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(recorder.colorAnimator, "mUpdateListeners")).size());
        recorder.recordButton.performClick();
        recorder.playButton.performClick();
        assertTrue(recorder.mediaPlayer.isPlaying());
        // The page's own file, though the next word's page is built beside it.
        assertEquals(DataSource.toDataSource(Environment.getExternalStorageDirectory() + "/record1.3gp"),
                shadowOf(recorder.mediaPlayer).getDataSource());
        // The icon shows stop while playing and turns back to play once playback has completed
        // after a second of idle time.
        assertEquals(FontAwesome.Icon.faw_stop_circle_o, recorder.playButton.getIcon().getIcon());
        Waits.idleFor(1000);
        assertEquals(FontAwesome.Icon.faw_play_circle_o, recorder.playButton.getIcon().getIcon());
    }

    @Test
    public void withoutThePermissionsAStarTapOffersTheAppSettings() {
        WordPagesTest.openPager(1, 0);
        // Without the permissions granted, a star tap shows a dialog whose positive button opens
        // this app's details in Settings.
        WordPagesTest.page(1).getView().findViewById(R.id.imgStart1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Permissions request!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.idleFor(10);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    /** The stars stored and shown after the recognizer heard the texts. */
    static int stars(VocFragment page, String... texts) {
        // Request code 1 with RESULT_OK. The score is kept in the package-named preferences under
        // "1_stars" for word 1. At least one star is shown even when 0 is stored.
        page.onActivityResult(1, -1, heard(null, texts));
        int stored = main.getSharedPreferences(main.getPackageName(), 0).getInt("1_stars", -1);
        assertEquals(Math.max(stored, 1), lit(page.starImages.toArray(new ImageView[5])));
        return stored;
    }

    @Test
    public void theScoreRewardsLettersInPlaceAndPenalisesLengthAndLaterResults() {
        WordPagesTest.openPager(1, 0);
        VocFragment page = WordPagesTest.page(1);
        // Surrounding spaces cost nothing. The word spelled backwards or doubled gives 3. An extra
        // " xyz" or a close form gives 4. The right text as the third result gives 4 and as the
        // fifth result gives 0.
        assertEquals(5, stars(page, " curriculum "));
        assertEquals(4, stars(page, "curricula"));
        assertEquals(3, stars(page, "mulucirruc"));
        assertEquals(4, stars(page, "curriculum xyz"));
        assertEquals(3, stars(page, "curriculumcurriculum"));
        assertEquals(4, stars(page, "zzz", "qq", "curriculum"));
        assertEquals(0, stars(page, "a", "b", "c", "d", "curriculum"));
    }
}
