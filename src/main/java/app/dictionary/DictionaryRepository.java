/*
 * Opens the writable SQLite file dic_vocabulary.sqlite through greenDAO's DaoMaster open helper
 * and keeps one DAO session over it. The session uses a session-wide identity scope, so one row
 * loaded twice gives back the same object.
 */
package app.dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.dictionary.dao.DaoMaster;
import app.dictionary.dao.DaoSession;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DictionaryRepository {
    public DaoSession session;
    public DictionaryRepository(Context context) {
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, "dic_vocabulary.sqlite").getWritableDatabase();
        StandardDatabase database = new StandardDatabase(db);
        DaoMaster master = new DaoMaster(database);
        session = master.newSession(IdentityScopeType.Session);
    }
}
