package app.dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.dictionary.dao.DaoMaster;
import app.dictionary.dao.DaoSession;

/**
 * Opens the writable vocabulary database and creates one DAO session over it.
 */
public class DictionaryRepository {
    public DaoSession dao;
    public DictionaryRepository(Context context) {
        // The database file name must stay the same, or existing saved words will not be found.
        SQLiteDatabase db = new DaoMaster.UpgradeOpenHelper(context, "dic_vocabulary.sqlite").getWritableDatabase();
        e.b.a.a.b_2 database = new e.b.a.a.b_2(db);
        e.b.a.b_2 master = new DaoMaster(database);
        dao = new DaoSession(master.a, e.b.a.b.d_2.Session, master.b);
    }
}
