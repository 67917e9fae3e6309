/*
 * Opens a greenDAO session on the local "IELTSLocal" SQLite database when the process starts, and
 * keeps it for other code to read. It also holds the VocabularyDatabase that MainActivity's
 * onCreate sets.
 */
package com.jalvovia.ieltsfull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import app.db.greendao.DaoMaster;
import app.db.greendao.DaoSession;
import app.database.VocabularyDatabase;

import org.greenrobot.greendao.database.StandardDatabase;

public class MyApp extends Application{


    public DaoSession daoSession;
    public VocabularyDatabase database;
    public static boolean inForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // greenDAO's DevOpenHelper creates the schema the first time, and getWritableDatabase
        // opens or creates the file before the session is built.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "IELTSLocal");
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(new StandardDatabase(db));
        daoSession = daoMaster.newSession();


    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDatabase(VocabularyDatabase db){
        this.database = db;
    }

    public VocabularyDatabase getDatabase(){
        return this.database;
    }
}
