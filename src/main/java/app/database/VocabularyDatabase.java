/*
 * Wraps one SQLite database of vocabularies, categories, example sentences and articles, with link
 * tables cat_voc and voc_sentence joining words to categories and sentences. The constructor only
 * builds column lists. The db field stays null until open() runs, so a caller creates the object,
 * may call createDatabase(), then must call open() before any query. Rows read through the shared
 * projection string become Vocabulary objects in cursorToVocabulary, whose indexes depend on that
 * string's order. Save methods look the row up first, treating id 0 as "not found", then insert or
 * update, and several readers add the like, note or tested column when a query fails.
 */
package app.database;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import app.model.Category;
import app.model.Lesson;
import app.model.Sentence;
import app.model.Vocabulary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VocabularyDatabase {
    /**
     * Maps the column names that searchSuggestions asks for to SQL expressions, so
     * SQLiteQueryBuilder renames id and en into the suggestion columns a SearchManager expects; en
     * feeds both the text and the icon column.
     */
    public HashMap<String, String> suggestionProjection;
    /**
     * Callers write "a." + projection, so only the first column lacks the table prefix here. The
     * order of these thirteen columns is what cursorToVocabulary indexes by, so new columns belong
     * at the end.
     */
    public String projection;
    public VocabularyDatabaseHelper helper;
    /**
     * Null until open() assigns it; every query method uses it directly.
     */
    public SQLiteDatabase db;

    public VocabularyDatabase(Context context) {

        helper = new VocabularyDatabaseHelper(context);
        suggestionProjection = new HashMap<String, String>();
        suggestionProjection.put("_ID", "id as _id");
        suggestionProjection.put(SearchManager.SUGGEST_COLUMN_TEXT_1,
                "en as " + SearchManager.SUGGEST_COLUMN_TEXT_1);
        suggestionProjection.put(SearchManager.SUGGEST_COLUMN_ICON_1,
                "en as " + SearchManager.SUGGEST_COLUMN_ICON_1);
        suggestionProjection.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                "id as " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);

        projection = "id,a.en,a.mean,a.intro_mean,a.type,a.pronuciation,a.audio,a.like,a.note,a.status " +
                ",a.numb_vote" +
                ",a. sync, a.is_pro ";
    }

    /**
     * Builds suggestions in three tiers, each capped at 10 rows and sorted by word: exact matches,
     * then words starting with the keyword, then words only containing it. The first query binds
     * the whole keywords array to its single placeholder, so callers pass an array holding just
     * the search word.
     */
    public Cursor searchSuggestions(String keywords[]) {

        // One two-slot argument array is reused for the second and third queries, each refilling
        // both slots before running.
        String tmp[] = {keywords[0], ""};
        Cursor cursor;


        String WORD = keywords[0];
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setProjectionMap(suggestionProjection);
        builder.setTables("vocabularies");






        /**
         * Search EXACT query
         */
        cursor = builder.query(
                db,
                new String[]{"_ID",
                        SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_ICON_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID},
                "en = ? ",

                keywords,
                null,
                null,
                "en asc ",
                "10"
        );


        /**
         * Search near EXACT query
         */
        tmp[0] = WORD + "%";
        // Excluding the exact word keeps rows already returned by the first tier out of this one;
        // for "cat", "catch" matches here but "cat" does not.
        tmp[1] = WORD;
        Cursor secondCursor = builder.query(
                db,
                new String[]{"_ID",
                        SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_ICON_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID},
                "en like ? and en != ?",

                tmp,
                null,
                null,
                "en asc ",
                "10"
        );


        /**
         * Search Contain query
         */
        tmp[0] = "%" + WORD + "%";
        // Excluding prefix matches keeps second-tier rows out of this tier; for "cat", "scatter"
        // matches but "catch" does not.
        tmp[1] = WORD + "%";
        Cursor thirdcursor = builder.query(
                db,
                new String[]{"_ID",
                        SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_ICON_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID},
                "en like ? and en NOT LIKE ?",

                tmp,
                null,
                null,
                "en asc ",
                "10"
        );

        // Count number of suggestion matched
        int totalSuggest = cursor.getCount() + secondCursor.getCount();
        cursor.moveToFirst();
        secondCursor.moveToFirst();
        thirdcursor.moveToFirst();
        // The contains tier is added only when the first two tiers give fewer than 10 rows.
        // Example: 1 exact plus 6 prefix rows is 7, so up to 10 contains rows follow, giving at
        // most 17. Otherwise the third cursor is closed because the MergeCursor will not own it.
        if (totalSuggest < 10)
            return new MergeCursor(new Cursor[]{cursor, secondCursor, thirdcursor});
        thirdcursor.close();
        return new MergeCursor(new Cursor[]{cursor, secondCursor});
    }

    /**
     * The inner query keeps at most 40 words containing the keyword, preferring those that start
     * with it, and the outer query re-sorts those 40 alphabetically by lowercase word. For "at",
     * "atom" survives the cut ahead of "cat", but the returned order is plain alphabetical. The
     * extra b column comes after the thirteen projection columns, so cursorToVocabulary indexes
     * still fit.
     */
    public Cursor searchVocabularies(String keywords[]) {
        String query = "SELECT * from (" +
                "SELECT   a." + projection + ", lower(a.en) as b from vocabularies as a " +
                " where a.en like ?" +
                " ORDER BY " +
                " CASE " +
                " WHEN a.en like ? THEN 1" +
                " WHEN a.en like ? THEN 2 " +
                " END , LOWER(en), en asc " +
                " LIMIT 40) order by b asc";
        // The first argument feeds the WHERE clause and the other two feed the CASE. Because WHERE
        // already requires a contains match, every row that is not a prefix match falls into the
        // second case.
        String[] args = {"%" + keywords[0] + "%", keywords[0] + "%", "%" + keywords[0] + "%"};
        return db.rawQuery(query, args);
    }

    /**
     * Returns the category's words ordered by vocabulary id, or an empty list when none are
     * linked. The id is concatenated into the SQL, whereas the String overload binds it as a
     * parameter.
     */
    public ArrayList<Vocabulary> getVocabulariesInCategory(Long catId) {
        ArrayList<Vocabulary> vocabularies = new ArrayList<Vocabulary>();
        String query = "SELECT a." + this.projection +
                " FROM vocabularies a " +
                " INNER JOIN cat_voc b on a.id = b.voc_id " +
                "WHERE b.cat_id = " + catId + " " +
                "ORDER BY b.voc_id ";
        try {
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                vocabularies.add(cursorToVocabulary(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            // A failure here is treated as a missing like or note column. Both are added, and the
            // query is run again when one was missing; any other failure gives the list as it is.
            Log.v("query", "error: " + e.toString());
            // The single | evaluates both sides, so both ALTERs are tried even when the first
            // succeeds. The recursion ends because once both columns exist both calls return
            // false.
            if (addLikeColumn() | addNoteColumn())
                return getVocabulariesInCategory(catId);
        }

        return vocabularies;
    }

    /**
     * Same as the Long overload, except the category id is bound as a query argument.
     */
    public ArrayList<Vocabulary> getVocabulariesInCategory(String catId) {
        ArrayList<Vocabulary> vocabularies = new ArrayList<Vocabulary>();
        String query = "SELECT a." + this.projection +
                " FROM vocabularies a " +
                " INNER JOIN cat_voc b on a.id = b.voc_id " +
                "WHERE b.cat_id = ? " +
                "ORDER BY b.voc_id ";
        try {
            Cursor cursor = db.rawQuery(query, new String[]{catId});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                vocabularies.add(cursorToVocabulary(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.v("query", "error: " + e.toString());
            if (addLikeColumn() | addNoteColumn())
                return getVocabulariesInCategory(catId);
        }

        return vocabularies;
    }

    /**
     * Returns the cursor already on its first row, and the caller must close it. An unknown id
     * gives an empty cursor with isAfterLast() true, not null. Null comes back only when the query
     * throws.
     */
    public Cursor getVocabularyCursor(String id) {
        try {
            String query = "SELECT a." + this.projection +
                    " FROM vocabularies a " +
                    " where a.id = ?";
            Cursor cursor = db.rawQuery(query, new String[]{id});

            cursor.moveToFirst();
            return cursor;
        } catch (Exception e) {
            Log.v("query", e.toString());
        }
        return null;
    }

    /**
     * String.valueOf turns a null word into the text "null", so the lookup then searches for that
     * literal word instead of binding null.
     */
    public Cursor getVocabularyCursorByEn(String en) {
        try {
            String query = "SELECT a." + this.projection +
                    " FROM vocabularies a " +
                    " where a.en = ?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(en)});
            Log.v("query", query);
            cursor.moveToFirst();
            return cursor;
        } catch (Exception e) {
            Log.v("query", e.toString());
        }
        return null;
    }

    /**
     * Stores 1 or 0 in the like column and returns the requested state, not whether any row
     * changed. An unknown id updates nothing without error.
     */
    public boolean setLiked(Long vocId, boolean like) {
        ContentValues cv = new ContentValues();
        int likeFlag;
        likeFlag = (like) ? 1 : 0;
        cv.put("like", likeFlag);

        db.update("vocabularies", cv, "id=" + vocId, null);

        return like;
    }

    /**
     * Swallows the error that SQLite raises when the column already exists, so this can be called
     * repeatedly. Returns whether the column was added.
     */
    public boolean addLikeColumn() {
        try {
            // The column name is quoted because LIKE is an SQL keyword.
            db.execSQL("ALTER TABLE \"vocabularies\" ADD 'like' INTEGER;");
            return true;
        } catch (Exception x) {
            return false;
        }
    }

    /**
     * Unlike the category lookup, this method has no catch, so a query failure reaches the caller.
     * A sentence with no linked words gives an empty list.
     */
    public ArrayList<Vocabulary> getVocabulariesInSentence(Long senId) {
        ArrayList<Vocabulary> vocs = new ArrayList<Vocabulary>();
        String query = "SELECT a." + this.projection +
                " FROM vocabularies a " +
                " INNER JOIN voc_sentence b on a.id = b.voc_id " +
                "WHERE b.sentence_id = " + senId + " " +
                "ORDER BY b.voc_id ";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            vocs.add(cursorToVocabulary(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        return vocs;
    }

    /**
     * linking voc to cat
     *
     * @param vocId
     *
     * @param catId
     */
    public void linkVocabularyToCategory(String vocId, Long catId) {

        // Checking for the pair first makes repeated calls harmless: an existing link is left
        // alone, and a new one is inserted once.
        Cursor cursor = db.rawQuery("SELECT * FROM cat_voc WHERE cat_id = ? and voc_id = ?",
                new String[]{String.valueOf(catId), vocId});
        cursor.moveToFirst();
        // An empty result, or a row whose first column is null, both count as "not linked yet".
        if (cursor.isAfterLast() || cursor.isNull(0)) {
//            not yet in, insert to databse;
            ContentValues values = new ContentValues();
            values.put("voc_id", vocId);
            values.put("cat_id", catId);
            db.insert("cat_voc", null, values);

        }
        cursor.close();
    }

//    save sentence
    public void saveSentence(Long id, String eng) {
        // Writes the sentence by id, inserting when no row has that id and updating the text
        // otherwise. Any failure is swallowed, so callers get no signal when a save did not
        // happen.
        try {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("sentence", eng);


            Cursor cursor = db.rawQuery("SELECT * FROM sentences WHERE id = " + id, null);
            cursor.moveToFirst();
            if (cursor.isAfterLast() || cursor.isNull(0))
//            not yet in, insert to databse;
                db.insert("sentences", null, values);
            else
                db.update("sentences", values, "id = " + String.valueOf(id), null);
            cursor.close();

        } catch (Exception e) {

        }

    }

    /**
     * linking voc to sentence
     */
    public void linkVocabularyToSentence(Long vocId, Long senId) {

        // Same insert-once pattern as the category link, with both ids concatenated into the SQL.
        Cursor cursor = db.rawQuery("SELECT * FROM voc_sentence WHERE sentence_id = " + senId + " and voc_id = " + vocId + "", null);
        cursor.moveToFirst();
        if (cursor.isAfterLast() || cursor.isNull(0)) {
//            not yet in, insert to databse;
            ContentValues values = new ContentValues();
            values.put("voc_id", vocId);
            values.put("sentence_id", senId);
            db.insert("voc_sentence", null, values);

        }
        cursor.close();
    }

    /**
     * count liked vocabularies
     */
    public String countLikedVocabularies() {

        // count() always yields exactly one row, so reading column 0 after moveToFirst is valid
        // even when nothing is liked, giving "0". A failure, such as a missing like column, also
        // gives "0", and this method does not add the column.
        try {
            Cursor cursor = db.rawQuery("SELECT count(a.id) FROM vocabularies a " +
                    "WHERE a.like = 1 " +
                    "ORDER BY a.id", null);
            cursor.moveToFirst();
            String msg = cursor.getString(0);
            try {
                cursor.close();
            } catch (Exception e) {
            }
            return msg;
        } catch (Exception e) {
            return "0";
        }

    }

    /**
     * Returns liked words in id order. On failure it adds the like and note columns but does not
     * retry, so this call returns an empty or partly filled list and a later call can succeed.
     */
    public ArrayList<Vocabulary> getLikedVocabularies() {
        ArrayList<Vocabulary> vocabularies = new ArrayList<Vocabulary>();
        try {
            Cursor cursor = db.rawQuery("SELECT a." + this.projection +
                    " FROM vocabularies a " +
                    "WHERE a.like = 1 " +
                    "ORDER BY a.id", null);


            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                vocabularies.add(cursorToVocabulary(cursor));
                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            addLikeColumn();
            addNoteColumn();
        }
        return vocabularies;
    }

    /**
     * Upserts the note by id: getVocabulary yields id 0 when no row exists, and then a row holding
     * only the id and note is inserted.
     */
    public void setVocabularyNote(Long vocId, String note) {
        try {

            ContentValues cv = new ContentValues();
            cv.put("id", vocId);
            cv.put("note", note);
            Vocabulary vocabulary = this.getVocabulary(vocId);

            if (vocabulary.id != 0) {
                db.update("vocabularies", cv, "id =" + vocId, null);
            } else {
                db.insert("vocabularies", null, cv);
            }
        } catch (Exception e) {

            // Assumes the failure is a missing note column. Adds it and, when it was missing,
            // tries the save again.
            if (addNoteColumn())
                this.setVocabularyNote(vocId, note);
        }
    }

    /**
     * Like addLikeColumn: true only when the column was actually added, false when the ALTER
     * fails, for example because it already exists.
     */
    public boolean addNoteColumn() {
        try {
            db.execSQL("ALTER TABLE \"vocabularies\" ADD 'note' TEXT;");
            return true;
        } catch (Exception x) {
            return false;
        }
    }

    /**
     * The WHERE test on b.cat_id drops rows that found no link, so the LEFT JOIN acts as an inner
     * join. max() over no rows still returns one NULL row, which becomes "0".
     */
    public String getLastUpdated(String catId) {
        Cursor cursor = db.rawQuery("SELECT max(a.updated) FROM vocabularies a LEFT JOIN cat_voc b on a.id = b.voc_id  WHERE  b.cat_id = ?",
                new String[]{catId});
        cursor.moveToFirst();
        String msg = cursor.getString(0);
        cursor.close();
        return (msg != null) ? msg : "0";

    }

    /**
     * Gives "0" both for an empty articles table and for any failed query.
     */
    public String getLastArticleUpdate() {
        Cursor cursor;
        String result;
        result = "0";
        try {
            cursor = db.rawQuery("SELECT max(a.updated) as max_date FROM articles a", null);
            cursor.moveToFirst();
            result = cursor.getString(0);
            if (result == null) result = "0";
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * marking learned
     */
    public void markLearned(Long id) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("learn", 1);
        if (id != 0)
            db.update("vocabularies", cv, "id= ?", new String[]{Long.toString(id)});

    }

    /**
     * With a real id only that word's tested flag is written. With id 0 and status 0 every row is
     * reset to untested. With id 0 and any other status nothing happens.
     */
    public void setTested(Long vocId, int status) {

        ContentValues cv = new ContentValues();
        cv.put("tested", status);

        if (vocId != 0)  // Save tested to db
            db.update("vocabularies", cv, "id=" + vocId, null);
        else {
            if (status == 0)
                db.update("vocabularies", cv, null, null);
        }


    }

    /**
     * Builds a quiz set: element 0 is one random untested word, and up to five more random words
     * follow as other choices. An empty list means no candidate matched. A category id of 0 means
     * any category, but the inner join still requires at least one category link. Both queries
     * require a non-empty meaning and is_pro 0.
     */
    public ArrayList<Vocabulary> getRandomVocabularies(Integer categoryId) {
        String cond = "";
        if (categoryId != 0)
            cond = " b.cat_id = " + categoryId + " AND ";

        // Example: category 5 gives the condition " b.cat_id = 5 AND  a.is_pro = 0 AND ", which is
        // spliced between "a.mean != '' and" and the final test.
        cond += " a.is_pro = 0 AND ";
        ArrayList<Vocabulary> vocabularies = new ArrayList<Vocabulary>();
        String query = "SELECT a." + this.projection +
                " FROM vocabularies a " +
                " INNER JOIN cat_voc b on a.id = b.voc_id " +
                "WHERE a.mean != ''" +
                " and " + cond + " a.tested != 1 " +
                " ORDER BY RANDOM() Limit 1";
        try {
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            // tested != 1 is not true for a NULL tested value, so words with NULL there are never
            // picked as the question.
            if (!cursor.isAfterLast()) { // get the first one

                vocabularies.add(this.cursorToVocabulary(cursor));
            }
            cursor.close();
            if (vocabularies.size() == 0) return vocabularies;
        } catch (Exception e) {

            try {
                // Treats the failure as a missing tested column. Adding it with DEFAULT 0 gives
                // existing rows 0, so they become eligible. The retry has no catch, so a second
                // failure reaches the caller.
                db.execSQL("ALTER TABLE \"vocabularies\" ADD 'tested' INTEGER DEFAULT 0;");
            } catch (Exception xx) {
            }

            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) { // get the first one
                vocabularies.add(this.cursorToVocabulary(cursor));
            }
            cursor.close();

            if (vocabularies.size() == 0) return vocabularies;
        }


        // find other random choices
        String otherQuery = "SELECT DISTINCT a." + this.projection +
                " FROM vocabularies a " +
                " INNER JOIN cat_voc b on a.id = b.voc_id " +
                "WHERE a.mean != ''" +
                " and " + cond + " a.id != " + vocabularies.get(0).id +

                " " +
                " ORDER BY RANDOM() Limit 5 offset 0 ";
        // The choice query skips the tested filter and excludes only the question's id. DISTINCT
        // collapses a word that the join returns once per linked category.
        Cursor cursor = db.rawQuery(otherQuery, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            vocabularies.add(this.cursorToVocabulary(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        return vocabularies;
    }


    /**
     * The explicit "is null" test keeps words whose learn column was never set; "learn != 1" alone
     * is not true for NULL and would drop them.
     */
    public ArrayList<Vocabulary> getUnlearnedVocabularies(Integer categoryId) {
        ArrayList<Vocabulary> vocabularies = new ArrayList<Vocabulary>();
        String query = "SELECT a." + this.projection +
                " FROM vocabularies a " +
                " INNER JOIN cat_voc b on a.id = b.voc_id " +
                "WHERE b.cat_id = " + categoryId +
                " and (a.learn is null or a.learn != 1) " +
                "ORDER BY b.voc_id ";
        try {
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                vocabularies.add(cursorToVocabulary(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.v("query", "error: " + e.toString());

        }

        return vocabularies;
    }


    /**
     * Only the first linked category is used. With no link, the fallback stays.
     */
    public Long getCategoryOfVocabulary(Long vocId) {
        // fallback when the vocabulary is not linked to any category
        Long catId = 19L;
        try {
            Cursor cursor = db.rawQuery("SELECT b.cat_id FROM cat_voc b   where b.voc_id = " + vocId, null);
            // A new cursor sits before the first row, so moveToNext lands on the first row, or
            // returns false when no link exists and the fallback stays.
            if (cursor.moveToNext())
                catId = cursor.getLong(0);
            try {
                cursor.close();
            } catch (Exception e) {
                Log.v("query", "error: " + e.toString());
            }
        } catch (Exception e) {
            Log.v("query", "error: " + e.toString());
        }

        return catId;
    }


    /**
     * Picks one random word not marked learned, or returns null when none is left or the query
     * fails.
     */
    public Vocabulary getRandomUnlearnedVocabulary() {
        try {
            String query = "SELECT a." + this.projection +
                    " FROM vocabularies a " +
                    " where a.learn is null or a.learn != 1 " +
                    "ORDER BY RANDOM() Limit 1";

            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            Vocabulary vocabulary = cursor.isAfterLast() ? null : cursorToVocabulary(cursor);
            cursor.close();
            return vocabulary;
        } catch (Exception e) {
            Log.v("query", "error: " + e.toString());

        }

        return null;
    }


    /**
     * Each Sentence holds a linked sentence's id and text, ordered by sentence
     * id.
     */
    public ArrayList<Sentence> getSentencesOfVocabulary(Integer vocabularyId) {
        ArrayList<Sentence> sentences = new ArrayList<Sentence>();
        String query = "SELECT a.id,a.sentence FROM sentences a " +
                " INNER JOIN voc_sentence b " +
                "on a.id = b.sentence_id " +
                "WHERE b.voc_id = " + vocabularyId + " " +
                "ORDER BY b.sentence_id ";

        // No try here, so query errors reach the caller. A word with no sentences gives an empty
        // list.
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        Sentence sentence;
        while (!cursor.isAfterLast()) {
            sentence = new Sentence();
            sentence.id = cursor.getLong(0);
            sentence.text = cursor.getString(1);
            sentences.add(sentence);
            cursor.moveToNext();
        }
        cursor.close();

        return sentences;
    }

    public Category getCategory(Long catId) {
        Category cat = new Category();
        cat.catId = 0L;
        cat.title = "";
        Cursor cursor = null;
        try {
            // When no row matches, getString throws after moveToNext fails, and the catch leaves
            // catId 0 and an empty title. catId is set only after the title read succeeds, which
            // is the not-found signal saveCategory tests.
            cursor = db.rawQuery("SELECT * FROM categories WHERE id = " + catId, null
            );

            cursor.moveToNext();

            cat.title = cursor.getString(1);
            cat.catId = catId;
            cursor.close();

        } catch (Exception e) {
        }

        return cat;
    }

    public ArrayList<Category> getAllCategories() {
        Log.v("database", "get all Types");

        ArrayList<Category> cats = new ArrayList<Category>();
        try {
            // The LEFT JOIN keeps categories with no words, giving them a count of 0. The count is
            // appended after all category columns, and cursorToCategory reads it from index 5.
            // Rows come out ordered by type, descending.
            String query = "SELECT a.*, count(b.voc_id) " +
                    "FROM categories a LEFT JOIN cat_voc b on a.id = b.cat_id " +
                    "GROUP BY a.id " +
                    " ORDER BY type DESC ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                cats.add(this.cursorToCategory(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("database", "get types" + e.toString());
        }

        return cats;
    }

    /**
     * Inserts when getCategory reports catId 0 and returns the new row id as text, or "-1" when
     * the insert fails. An update returns an empty string.
     */
    public String saveCategory(Category cat) {
        // Init content values
        ContentValues newCat = new ContentValues();
        newCat.put("title", cat.title);
        newCat.put("id", cat.catId);
        Category existing = this.getCategory(cat.catId);
        if (existing.catId == 0L) { // insert new
            return Long.valueOf(db.insert("categories", null, newCat)).toString();
        } else {    // update existing
            db.update("categories", newCat, "id=" + cat.catId, null);
            return "";
        }
    }

    public void saveArticle(int id, String title, String content,
                            String updated, int status, int cat, int isPro,
                            String extra) {
        ContentValues entry = new ContentValues();
        entry.put("id", id);
        entry.put("title", title);
        entry.put("article", content);
        entry.put("status", status);
        // A null or empty timestamp is left out, so an update keeps the stored updated value
        // instead of clearing it.
        if (updated != null && updated.length() > 0)
            entry.put("updated", updated);
        entry.put("category", cat);
        entry.put("is_pro", isPro);

        // The extra argument is stored in the audio column.
        entry.put("audio", extra);

        Lesson inArticle = this.getArticle(id);

        // cursorToArticle puts the first column of the row into id, and getArticle leaves
        // id 0 when no row exists. A non-zero first column therefore means the article exists
        // and is updated.
        if (inArticle.id != 0) {
            db.update("articles", entry, "id=" + id, null);
        } else {
            db.insert("articles", null, entry);
        }
    }

    /**
     * Writes a fixed status of 3. It returns the inserted row id as text for a new word, or an
     * empty string when an existing row was updated.
     */
    public String saveVocabulary(int id, String en, String vi) {
        //        check if the vocabulary has existed in database or not
        // Init content values
        ContentValues newVocabulary = new ContentValues();
        newVocabulary.put("en", en);
        newVocabulary.put("mean", vi);
        newVocabulary.put("status", 3);
        newVocabulary.put("id", id);
        Long vid = getVocabulary(Long.valueOf(id)).id;
        if (vid == 0L) { // insert new
            return Long.valueOf(db.insert("vocabularies", null, newVocabulary)).toString();
        } else {    // update existing
            newVocabulary.put("id", id);
            db.update("vocabularies", newVocabulary, "id=" + id, null);

            return "";
        }
    }

    /**
     * updated and numb_vote are written only when set (a non-null timestamp, a vote count above
     * 0), so an update keeps the stored values otherwise. Other fields are always written,
     * including nulls.
     */
    public String saveVocabulary(Vocabulary voc) {
        ContentValues newVocabulary = new ContentValues();
        newVocabulary.put("en", voc.word);
        newVocabulary.put("mean", voc.mean);
        newVocabulary.put("id", voc.id);
        newVocabulary.put("type", voc.type);
        newVocabulary.put("pronuciation", voc.pronunciation);
        newVocabulary.put("audio", voc.audio);
        newVocabulary.put("is_pro", voc.isPro);

        if (voc.updated != null)
            newVocabulary.put("updated", voc.updated);
        if (voc.voteCount > 0)
            newVocabulary.put("numb_vote", voc.voteCount);
        Vocabulary existing = getVocabulary(Long.valueOf(voc.id));

        if (existing.id == 0L) { // insert new
            return Long.valueOf(db.insert("vocabularies", null, newVocabulary)).toString();
        } else {    // update existing
            db.update("vocabularies", newVocabulary, "id=" + voc.id, null);
            return "";
        }
    }

    /**
     * Wraps the helper's IOException in an Error. It returns this so a caller can chain
     * construction and creation before calling open().
     */
    public VocabularyDatabase createDatabase() throws Error {
        try {
            helper.createDatabase();
        } catch (IOException mIOException) {
            Log.e("database", mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }

        return this;
    }

    //   open database
    public void open() {
        Log.v("database", "open");
        // Every query method reads db, so none of them works until this assignment has run.
        db = helper.getWritableDatabase();

    }

    /**
     * Returns a Lesson with id 0 and an empty title when no row matches or the read fails.
     */
    public Lesson getArticle(int id) {
        Lesson lesson = new Lesson();
        lesson.id = 0;
        lesson.title = "";
        try {
            String query = "SELECT * FROM articles WHERE "
                    + "id" + " = " + id;
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            // On an id with no row, cursorToArticle throws reading from an empty cursor, and the
            // catch keeps the default Lesson with id 0 and an empty title.
            lesson = this.cursorToArticle(cursor);
            cursor.close();

        } catch (Exception e) {

        }

        return lesson;
    }

    public Vocabulary getVocabulary(Long id) {
        Vocabulary vocabulary = new Vocabulary();
        vocabulary.id = 0L;
        vocabulary.word = "";
        Cursor cursor = null;
        try {
            // Unlike cursorToVocabulary, the indexes below follow the vocabularies table's own
            // column order from SELECT *.
            cursor = db.rawQuery("SELECT * FROM vocabularies WHERE id = " + id, null);

            cursor.moveToNext();
            // The first read throws when no row matched, so id stays 0. id is set only after this
            // read, which the save methods rely on to choose between insert and update.
            vocabulary.introMean = cursor.getString(8);
            vocabulary.word = cursor.getString(1);
            vocabulary.mean = cursor.getString(4);
            vocabulary.id = id;
            cursor.getInt(5);
            cursor.getInt(6);
            vocabulary.status = cursor.getInt(9);
            vocabulary.note = cursor.getString(10);
            vocabulary.type = cursor.getString(2);
            vocabulary.pronunciation = cursor.getString(3);
            vocabulary.audio = cursor.getString(7);
            vocabulary.liked = cursor.getInt(11) == 1;
            vocabulary.flagged = cursor.getInt(12) == 1;

            cursor.close();
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
        }

        return vocabulary;
    }

    public void setVotes(long id, int voteCount, boolean synced) {
        ContentValues cv = new ContentValues();
        cv.put("numb_vote", voteCount);
        // sync is first set to 0 and then overwritten with 1 when synced is true, so every call
        // writes the flag one way or the other.
        cv.put("sync", 0);
        if (synced) cv.put("sync", 1);
        db.update("vocabularies", cv, "id=" + id, null);
    }

    /**
     * Indexes follow the categories columns from SELECT * plus the count that getAllCategories
     * appends. When a read fails, fields read before it keep their values and the rest stay
     * default, and the error is only logged.
     */
    public final Category cursorToCategory(Cursor cursor) {
        Category category = new Category();
        try {
            category.catId = cursor.getLong(0);
            category.title = cursor.getString(1);
            category.type = cursor.getString(3);
            category.wordCount = cursor.getString(5);
        } catch (Exception e) {
            Log.e("database", "cursor to type " + e.toString());
        }
        return category;
    }

    /**
     * Indexes follow the order of `projection`, not of the table: 0 id, 1 en, 2 mean, 3
     * intro_mean, 4 type, 5 pronuciation, 6 audio, 7 like, 8 note, 9 status, 10 numb_vote, 11
     * sync, 12 is_pro. So `liked` is read from the like column and `note` from the note
     * column. Reordering `projection` shifts every field here.
     */
    public Vocabulary cursorToVocabulary(Cursor cursor) {
        Vocabulary vocabulary = new Vocabulary();
        // The cursor must be on a row. Every caller checks isAfterLast before calling, because
        // reading an empty position throws.
        vocabulary.id = cursor.getLong(0);
        vocabulary.word = cursor.getString(1);
        vocabulary.mean = cursor.getString(2);

        vocabulary.introMean = cursor.getString(3);
        vocabulary.type = cursor.getString(4);
        vocabulary.pronunciation = cursor.getString(5);
        vocabulary.audio= cursor.getString(6);

        vocabulary.status = cursor.getInt(9);
        vocabulary.liked = (cursor.getInt(7) == 1);
        vocabulary.note = cursor.getString(8);
        vocabulary.voteCount = cursor.getInt(10);
        vocabulary.synced = cursor.getInt(11) == 1;
        vocabulary.isPro = cursor.getInt(12);
        return vocabulary;
    }

    /**
     * Lists only articles with status 1 in the category: free ones (is_pro 0) first, then newest
     * first within each group. The result is an empty list when none match and null when the query
     * fails.
     */
    public ArrayList<Lesson> getArticlesInCategory(int categoryId) {
        try {
            ArrayList<Lesson> articleRepos = new ArrayList<Lesson>();
            String query = "SELECT * FROM articles"
                    + " where category = " + categoryId
                    + " and status = 1 ORDER BY is_pro asc, updated DESC";

            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    articleRepos.add(this.cursorToArticle(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            } else {
                return null;
            }
            return articleRepos;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Indexes follow the articles table order from SELECT *. Column 0 goes into id, which
     * saveArticle uses as its existence test.
     */
    public final Lesson cursorToArticle(Cursor cursor) {
        Lesson article = new Lesson();
        // Throws when the cursor is not on a row. getArticle relies on that throw to keep its
        // not-found default.
        article.id = cursor.getInt(0);
        article.title = cursor.getString(1);
        article.article = cursor.getString(2);
        cursor.getInt(3);
        cursor.getString(4);
        cursor.getInt(6);
        article.audio = cursor.getString(7);
        return article;
    }


}
