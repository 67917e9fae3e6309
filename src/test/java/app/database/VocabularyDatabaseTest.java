/*
 * Checks VocabularyDatabase against the database the app ships. Each test opens a fresh connection
 * on the Robolectric application, seeds rows through saveVocabulary, saveCategory, saveSentence,
 * saveArticle and the link methods, then asserts on what the query methods return. Several tests
 * also rest on rows present before they run: category 19 holding four words including word 1, a
 * liked word at id 5, four categories. words() turns a suggestion cursor into a list, and word()
 * builds a Vocabulary row.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.jalvovia.ieltsfull.MyApp;
import com.jalvovia.ieltsfull.dictionarylibrary.entities.VocabularyDao;
import com.jalvovia.ieltsfull.entities.SpeakingTestDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.db.greendao.SpeakingTest;
import app.dictionary.DictionaryRepository;
import app.model.Category;
import app.model.Lesson;
import app.model.Sentence;
import app.model.Vocabulary;

/** The rules of the data layer that the jobs rest on, through the databases as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyDatabaseTest {

    private MyApp app;
    private VocabularyDatabase db;

    @Before
    public void open() {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // createDatabase returns the helper itself, so open runs on the same object, in the same
        // order as LessonsTest.db().
        db = new VocabularyDatabase(app).createDatabase();
        db.open();
    }

    /**
     * Reads SUGGEST_COLUMN_TEXT_1 from each row in cursor order and closes the cursor, so callers
     * must not use it again.
     */
    private List<String> words(Cursor cursor) {
        List<String> words = new ArrayList<>();
        int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            words.add(cursor.getString(column));
        }
        cursor.close();
        return words;
    }

    private Vocabulary word(long id, String en, String mean, int isPro) {
        Vocabulary v = new Vocabulary();
        v.id = id;
        v.word = en;
        v.mean = mean;
        v.isPro = isPro;
        return v;
    }

    @Test
    public void suggestionsComeInThreeTiersWithoutRepeats() {
        db.saveVocabulary(word(101, "cat", "a small animal", 0));
        db.saveVocabulary(word(102, "category", "a group", 0));
        db.saveVocabulary(word(103, "scatter", "to spread", 0));
        // "cat" matches exactly, "category" by prefix and "scatter" by substring. The order is
        // exact, then prefix, then substring, and "cat" appears once even though it also fits the
        // later tiers. "catt" fits only the substring tier, through "scatter".
        assertEquals(List.of("cat", "category", "scatter"), words(db.searchSuggestions(new String[]{"cat"})));
        assertEquals(List.of("scatter"), words(db.searchSuggestions(new String[]{"catt"})));
    }

    @Test
    public void suggestionTiersAreCappedAtTen() {
        for (int i = 0; i < 12; i++) {
            // Builds twelve words that start with "pre" (prea to prel) and twelve that only
            // contain it (xapre to xlpre).
            db.saveVocabulary(word(200 + i, "pre" + (char) ('a' + i), "m", 0));
            db.saveVocabulary(word(300 + i, "x" + (char) ('a' + i) + "pre", "m", 0));
        }
        List<String> found = words(db.searchSuggestions(new String[]{"pre"}));
        // ten prefix matches fill the list, so the substring tier is left out
        assertEquals(10, found.size());
        assertTrue(found.stream().allMatch(w -> w.startsWith("pre")));
    }

    @Test
    public void quizPicksSkipTestedProAndEmptyMeaningsUntilReset() {
        // Only alpha can be picked: beta has an empty meaning and gamma has isPro set to 1.
        db.saveVocabulary(word(401, "alpha", "first", 0));
        db.saveVocabulary(word(402, "beta", "", 0));
        db.saveVocabulary(word(403, "gamma", "third", 1));
        for (long id = 401; id <= 403; id++) {
            db.linkVocabularyToCategory(String.valueOf(id), 99L);
        }
        ArrayList<Vocabulary> picks = db.getRandomVocabularies(99);
        assertEquals(1, picks.size());
        assertEquals("alpha", picks.get(0).word);

        db.setTested(401L, 1);
        // Once alpha is marked tested, category 99 has no word left to pick.
        assertTrue(db.getRandomVocabularies(99).isEmpty());

        // Id 0 with flag 0 acts as a reset of every tested mark, which makes alpha pickable again.
        db.setTested(0L, 0);
        assertEquals("alpha", db.getRandomVocabularies(99).get(0).word);
    }

    @Test
    public void quizGivesOnePickAndUpToFiveOthers() {
        ArrayList<Vocabulary> picks = db.getRandomVocabularies(0);
        // Category 0 yields six words. The first is the pick, and the loop below checks that none
        // of the other five shares its id.
        assertEquals(6, picks.size());
        for (Vocabulary v : picks.subList(1, 6)) {
            assertFalse(v.id == picks.get(0).id);
        }
    }

    @Test
    public void savesInsertOrUpdate() {
        // A first save of an id returns a non-empty string; saving the same id again returns an
        // empty string and updates the row in place.
        assertFalse(db.saveVocabulary(word(501, "tide", "sea level", 0)).isEmpty());
        assertEquals("", db.saveVocabulary(word(501, "tide", "the rise and fall of the sea", 0)));
        assertEquals("the rise and fall of the sea", db.getVocabulary(501L).mean);

        Category cat = new Category();
        cat.catId = 77;
        cat.title = "Weather";
        // A category insert returns its id as text ("77"), and the update that follows returns an
        // empty string.
        assertEquals("77", db.saveCategory(cat));
        cat.title = "Climate";
        assertEquals("", db.saveCategory(cat));
        assertEquals("Climate", db.getCategory(77L).title);

        db.saveSentence(501L, "The tide is high.");
        db.saveSentence(501L, "The tide is low.");
        db.linkVocabularyToSentence(501L, 501L);
        ArrayList<Sentence> sentences = db.getSentencesOfVocabulary(501);
        // Two saves under sentence id 501 leave one row, holding the later text.
        assertEquals(1, sentences.size());
        assertEquals("The tide is low.", sentences.get(0).text);

        db.saveArticle(600, "A lesson", "<p>old</p>", "2018-01-01 00:00:00", 1, 45, 0, "");
        db.saveArticle(600, "A lesson", "<p>new</p>", "", 1, 45, 0, "talk.mp3");
        Lesson lesson = db.getArticle(600);
        assertEquals("<p>new</p>", lesson.article);
        assertEquals("talk.mp3", lesson.audio);
        // The second save replaced the content and set the audio, yet its empty date left the
        // last-update value at the first save's date.
        assertEquals("2018-01-01 00:00:00", db.getLastArticleUpdate());
    }

    @Test
    public void linksStayUnique() {
        db.linkVocabularyToCategory("1", 19L);
        db.linkVocabularyToSentence(1L, 1L);
        // Linking a pair that already exists adds no row: category 19 still has four words and
        // sentence 1 still has one.
        assertEquals(4, db.getVocabulariesInCategory(19L).size());
        assertEquals(1, db.getVocabulariesInSentence(1L).size());
    }

    @Test
    public void missingRowsGiveTheirNotFoundAnswers() {
        // A missing row comes back as an empty object rather than null: id 0, an empty word, "0"
        // for last-updated, and category 19 for the category of an unknown word.
        assertEquals(0L, db.getVocabulary(9999L).id);
        assertEquals("", db.getVocabulary(9999L).word);
        assertEquals(0L, db.getCategory(9999L).catId);
        assertEquals(0, db.getArticle(9999).id);
        assertEquals("0", db.getLastUpdated("9999"));
        assertEquals(Long.valueOf(19L), db.getCategoryOfVocabulary(9999L));
    }

    @Test
    public void aQueryThatFailsForAnotherReasonIsNotRetriedForever() {
        // Closing the underlying SQLite handle makes every later query fail. The list methods must
        // then return empty lists, and setVocabularyNote must return rather than loop or throw.
        db.db.close();
        assertTrue(db.getVocabulariesInCategory(19L).isEmpty());
        assertTrue(db.getVocabulariesInCategory("19").isEmpty());
        db.setVocabularyNote(1L, "a note");
    }

    @Test
    public void favouritesAreCountedAndListed() {
        assertEquals("0", db.countLikedVocabularies());
        db.setLiked(5L, true);
        db.setLiked(9L, true);
        // Unliking word 9 leaves only word 5, so the count, returned as text, is "1".
        db.setLiked(9L, false);
        assertEquals("1", db.countLikedVocabularies());
        assertEquals("pollution", db.getLikedVocabularies().get(0).word);
    }

    @Test
    public void categoriesCountTheirWords() {
        ArrayList<Category> cats = db.getAllCategories();
        assertEquals(4, cats.size());
        // The first category's word count comes back as the string "4", matching the four words of
        // category 19 that linksStayUnique relies on.
        assertEquals("4", cats.get(0).wordCount);
        assertTrue(cats.stream().anyMatch(c -> "Academic".equals(c.type)));
    }

    @Test
    public void greenDaoRoundTrips() {
        SpeakingTestDao tests = app.getDaoSession().speakingTestDao;
        SpeakingTest test = new SpeakingTest(null, 7L, "7_1_rec.mp3", "hello", 4, "/data/7_1_rec.mp3", new Date(1000L));
        tests.insert(test);
        // detachAll empties greenDAO's identity scope, so load reads the row back from the
        // database instead of returning the cached object. The id the insert assigned is read from
        // the entity.
        tests.detachAll();
        SpeakingTest loaded = tests.load(test.id);
        assertEquals("7_1_rec.mp3", loaded.title);
        assertEquals(4, loaded.score);
        assertEquals("/data/7_1_rec.mp3", loaded.audioPath);
        assertEquals(1000L, loaded.createdAt.getTime());

        VocabularyDao words = new DictionaryRepository(app).session.vocabularyDao;
        app.dictionary.dao.Vocabulary entry = new app.dictionary.dao.Vocabulary(null, "book", "/bʊk/", "us.mp3",
                "/bʊk/", "uk.mp3", "[]", "a written work", "I read a book.", 0, "my note", true);
        words.insert(entry);
        words.detachAll();
        app.dictionary.dao.Vocabulary found = words.load(entry.id);
        assertEquals("uk.mp3", found.ukAudioUrl);
        // The constructor's argument order puts the example sentence into the img field, and the
        // round trip keeps it there.
        assertEquals("I read a book.", found.img);
        assertEquals("my note", found.note);
        assertTrue(found.favorite);
    }
}
