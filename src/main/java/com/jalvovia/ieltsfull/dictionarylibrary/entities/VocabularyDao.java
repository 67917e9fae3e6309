/*
 * Maps Vocabulary objects to rows of the VOCABULARY SQLite table for greenDAO's AbstractDao, which
 * calls these hooks when writing and loading. Column position is the shared contract: each
 * Property ordinal equals the column's place in createTable, the bind index is that ordinal plus
 * one, and cursor reads use offset plus that ordinal, so adding or moving a column means changing
 * all four places together. The id is the nullable key and is filled from SQLite's row id after
 * insert.
 */
package com.jalvovia.ieltsfull.dictionarylibrary.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dictionary.dao.DaoSession;
import app.dictionary.dao.Vocabulary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VocabularyDao extends AbstractDao<Vocabulary, Long> {

    public static final String TABLENAME = "VOCABULARY";

    /**
     * Properties of entity Vocabulary.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, property name, primary-key flag and column
         * name; only Id is the key and it maps to _id, and the ordinals 0 to 11 follow the table's
         * column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
        public final static Property En_us_pron = new Property(2, String.class, "en_us_pron", false, "EN_US_PRON");
        public final static Property En_us_mp3 = new Property(3, String.class, "en_us_mp3", false, "EN_US_MP3");
        public final static Property En_uk_pron = new Property(4, String.class, "en_uk_pron", false, "EN_UK_PRON");
        public final static Property En_uk_mp3 = new Property(5, String.class, "en_uk_mp3", false, "EN_UK_MP3");
        public final static Property Mean = new Property(6, String.class, "mean", false, "MEAN");
        public final static Property Examples = new Property(7, String.class, "examples", false, "EXAMPLES");
        public final static Property Img = new Property(8, String.class, "img", false, "IMG");
        public final static Property Stars = new Property(9, int.class, "stars", false, "STARS");
        public final static Property Note = new Property(10, String.class, "note", false, "NOTE");
        public final static Property Favorite = new Property(11, boolean.class, "favorite", false, "FAVORITE");
    }


    /**
     * Both arguments go straight to AbstractDao; this class keeps no state of its own.
     */
    public VocabularyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite treats it as the row id and assigns one when
        // NULL is inserted; STARS and FAVORITE are NOT NULL because bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"VOCABULARY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD\" TEXT," + // 1: word
                "\"EN_US_PRON\" TEXT," + // 2: en_us_pron
                "\"EN_US_MP3\" TEXT," + // 3: en_us_mp3
                "\"EN_UK_PRON\" TEXT," + // 4: en_uk_pron
                "\"EN_UK_MP3\" TEXT," + // 5: en_uk_mp3
                "\"MEAN\" TEXT," + // 6: mean
                "\"EXAMPLES\" TEXT," + // 7: examples
                "\"IMG\" TEXT," + // 8: img
                "\"STARS\" INTEGER NOT NULL ," + // 9: stars
                "\"NOTE\" TEXT," + // 10: note
                "\"FAVORITE\" INTEGER NOT NULL );"); // 11: favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists turns dropping a missing table into a no-op rather than an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOCABULARY\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, Vocabulary entity) {
        // Statements are reused across rows, so clearing first resets every parameter to NULL; the
        // null checks below then just skip binding and the column stays NULL instead of keeping
        // the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id stays unbound, so the insert stores NULL in _id, SQLite picks the row id, and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.word;
        if (word != null) {
            stmt.bindString(2, word);
        }
 
        String en_us_pron = entity.usPronunciation;
        if (en_us_pron != null) {
            stmt.bindString(3, en_us_pron);
        }
 
        String en_us_mp3 = entity.usAudioUrl;
        if (en_us_mp3 != null) {
            stmt.bindString(4, en_us_mp3);
        }
 
        String en_uk_pron = entity.ukPronunciation;
        if (en_uk_pron != null) {
            stmt.bindString(5, en_uk_pron);
        }
 
        String en_uk_mp3 = entity.ukAudioUrl;
        if (en_uk_mp3 != null) {
            stmt.bindString(6, en_uk_mp3);
        }
 
        String mean = entity.meaningsJson;
        if (mean != null) {
            stmt.bindString(7, mean);
        }
 
        String examples = entity.examplesJson;
        if (examples != null) {
            stmt.bindString(8, examples);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(9, img);
        }
        // stars is a primitive and is always bound, so 0 stars is stored as 0, not NULL.
        stmt.bindLong(10, entity.getStars());
 
        String note = entity.note;
        if (note != null) {
            stmt.bindString(11, note);
        }
        // The boolean is stored as an integer, true as 1 and false as 0, which readEntity turns
        // back with getShort != 0.
        stmt.bindLong(12, entity.favorite ? 1L: 0L);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Vocabulary entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.word;
        if (word != null) {
            stmt.bindString(2, word);
        }
 
        String en_us_pron = entity.usPronunciation;
        if (en_us_pron != null) {
            stmt.bindString(3, en_us_pron);
        }
 
        String en_us_mp3 = entity.usAudioUrl;
        if (en_us_mp3 != null) {
            stmt.bindString(4, en_us_mp3);
        }
 
        String en_uk_pron = entity.ukPronunciation;
        if (en_uk_pron != null) {
            stmt.bindString(5, en_uk_pron);
        }
 
        String en_uk_mp3 = entity.ukAudioUrl;
        if (en_uk_mp3 != null) {
            stmt.bindString(6, en_uk_mp3);
        }
 
        String mean = entity.meaningsJson;
        if (mean != null) {
            stmt.bindString(7, mean);
        }
 
        String examples = entity.examplesJson;
        if (examples != null) {
            stmt.bindString(8, examples);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(9, img);
        }
        stmt.bindLong(10, entity.getStars());
 
        String note = entity.note;
        if (note != null) {
            stmt.bindString(11, note);
        }
        stmt.bindLong(12, entity.favorite ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same reader works
        // when the row holds other columns first; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vocabulary readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order;
        // nullable columns are checked with isNull first so SQL NULL becomes Java null rather than
        // a default value.
        Vocabulary entity = new Vocabulary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // word
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // en_us_pron
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // en_us_mp3
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // en_uk_pron
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // en_uk_mp3
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mean
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // examples
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // img
            cursor.getInt(offset + 9), // stars
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // note
            cursor.getShort(offset + 11) != 0 // favorite
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, Vocabulary entity, int offset) {
        // Refills an existing object instead of creating one, writing every field including id, so
        // nothing from its earlier state survives.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.word = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.usPronunciation = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.usAudioUrl = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.ukPronunciation = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.ukAudioUrl = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.meaningsJson = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.examplesJson = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.img = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.stars = cursor.getInt(offset + 9);
        entity.note = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        // Any non-zero value counts as true, e.g. 1 gives true and 0 gives false.
        entity.favorite = cursor.getShort(offset + 11) != 0;
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(Vocabulary entity, long rowId) {
        // After an insert the row id SQLite assigned becomes the entity's id, so a later update or
        // delete of the same object finds its row.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Vocabulary entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Vocabulary entity) {
        // An entity with a null id is treated as not yet stored.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that this entity's fields may be written after
        // creation, as the three-argument readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}
