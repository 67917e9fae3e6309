/*
 * Sets up the greenDAO database at schema version 1 with one registered DAO, the vocabulary DAO,
 * and hands out sessions bound to the same database. The open helpers create the vocabulary table
 * on a fresh database. The development helper rebuilds the table on any version change by dropping
 * and recreating it, which discards every stored row.
 */
package app.dictionary.dao;

import android.content.Context;
import android.util.Log;

import com.jalvovia.ieltsfull.dictionarylibrary.entities.VocabularyDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering the DAO class puts its config into daoConfigMap, which each new session
        // copies from.
        registerDaoClass(VocabularyDao.class);
    }

    public DaoSession newSession() {
        // Without an explicit type, sessions cache entities with a per-session identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false creates the table without an IF NOT EXISTS guard.
            VocabularyDao.createTable(db, false);
        }
    }

    public static class DevOpenHelper extends SchemaOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true lets the drop succeed even when the table is missing.
            VocabularyDao.dropTable(db, true);
            onCreate(db);
        }
    }

}
