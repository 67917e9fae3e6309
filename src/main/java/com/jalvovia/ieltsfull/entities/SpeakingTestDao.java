/*
 * Maps SpeakingTest objects to rows of the SPEAKING_TEST table for greenDAO, binding entity fields
 * to statement parameters on write and rebuilding objects from cursor rows on read. Columns are
 * matched by position: Property ordinal, createTable order, bind index minus one and cursor offset
 * all line up. Several fields are stored under columns of other names: testId in VOCABULARY_ID,
 * title in FILE_NAME, topic in READ, score in STARS and audioPath in TEXT. The nullable id takes
 * SQLite's row id after insert.
 */
package com.jalvovia.ieltsfull.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao.DaoSession;
import app.db.greendao.SpeakingTest;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SpeakingTestDao extends AbstractDao<SpeakingTest, Long> {

    public static final String TABLENAME = "SPEAKING_TEST";

    /**
     * Properties of entity SpeakingTest.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vocabulary_id = new Property(1, Long.class, "vocabulary_id", false, "VOCABULARY_ID");
        public final static Property File_name = new Property(2, String.class, "file_name", false, "FILE_NAME");
        public final static Property Read = new Property(3, String.class, "read", false, "READ");
        public final static Property Stars = new Property(4, int.class, "stars", false, "STARS");
        public final static Property Text = new Property(5, String.class, "text", false, "TEXT");
        /**
         * Created is a Date kept in a nullable INTEGER column as epoch milliseconds.
         */
        public final static Property Created = new Property(6, java.util.Date.class, "created", false, "CREATED");
    }


    public SpeakingTestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VOCABULARY_ID and STARS are NOT NULL because bindValues always binds them from primitive
        // values; CREATED has no constraint since a null date is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"SPEAKING_TEST\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VOCABULARY_ID\" INTEGER NOT NULL ," + // 1: vocabulary_id
                "\"FILE_NAME\" TEXT," + // 2: file_name
                "\"READ\" TEXT," + // 3: read
                "\"STARS\" INTEGER NOT NULL ," + // 4: stars
                "\"TEXT\" TEXT," + // 5: text
                "\"CREATED\" INTEGER);"); // 6: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPEAKING_TEST\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SpeakingTest entity) {
        // Clearing resets every parameter to NULL so that skipped null fields do not keep the
        // previous row's values.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The test id is always bound, into the VOCABULARY_ID column.
        stmt.bindLong(2, entity.getTestId());
 
        String file_name = entity.title;
        if (file_name != null) {
            stmt.bindString(3, file_name);
        }
 
        String read = entity.topic;
        if (read != null) {
            stmt.bindString(4, read);
        }
        stmt.bindLong(5, entity.score);
 
        String text = entity.audioPath;
        if (text != null) {
            stmt.bindString(6, text);
        }
 
        java.util.Date created = entity.createdAt;
        if (created != null) {
            // The date is stored as milliseconds since the epoch, e.g. a Date of 1000 ms stores
            // 1000, and readEntity rebuilds it with new Date(long).
            stmt.bindLong(7, created.getTime());
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SpeakingTest entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; the two must
        // bind identically.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTestId());
 
        String file_name = entity.title;
        if (file_name != null) {
            stmt.bindString(3, file_name);
        }
 
        String read = entity.topic;
        if (read != null) {
            stmt.bindString(4, read);
        }
        stmt.bindLong(5, entity.score);
 
        String text = entity.audioPath;
        if (text != null) {
            stmt.bindString(6, text);
        }
 
        java.util.Date created = entity.createdAt;
        if (created != null) {
            stmt.bindLong(7, created.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset + 0; offset lets this entity's columns start partway into a
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SpeakingTest readEntity(Cursor cursor, int offset) {
        // Constructor arguments go in column order; VOCABULARY_ID and STARS are read without a
        // null check because their columns are NOT NULL.
        SpeakingTest entity = new SpeakingTest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // vocabulary_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // file_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // read
            cursor.getInt(offset + 4), // stars
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // text
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // created
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, SpeakingTest entity, int offset) {
        // Refills every field of an existing object, the id included.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.testId = cursor.getLong(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.topic = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.score = cursor.getInt(offset + 4);
        entity.audioPath = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.createdAt = cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6));
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(SpeakingTest entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so later updates target that row.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SpeakingTest entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpeakingTest entity) {
        // A null id marks an entity not yet inserted.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write fields into existing entities, as
        // updateKeyAfterInsert does.
        return true;
    }
    
}
