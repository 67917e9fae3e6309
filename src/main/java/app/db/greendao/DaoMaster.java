/*
 * Sets up the greenDAO schema at version 7, which holds a single table for SpeakingTestDao.
 * OpenHelper creates that table when the database is new, and DevOpenHelper handles any version
 * change by dropping the table and creating it again. DaoMaster registers the DAO configuration
 * once per database, and newSession turns that configuration into DaoSession objects.
 */
package app.db.greendao;

import android.content.Context;
import android.util.Log;

import com.jalvovia.ieltsfull.entities.SpeakingTestDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper. Raising it makes an existing database go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 7;

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            SpeakingTestDao.createTable(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true adds IF EXISTS, so the drop does not fail when the table is absent.
            SpeakingTestDao.dropTable(db, true);
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            SpeakingTestDao.createTable(db, false);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        DaoConfig daoConfig = new DaoConfig(this.db, SpeakingTestDao.class);
        daoConfigMap.put(SpeakingTestDao.class, daoConfig);
    }

    /**
     * Uses the Session identity scope, which caches loaded entities per session.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
