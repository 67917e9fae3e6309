package app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the vocabulary database behind VocabularyDatabase. On first use it is made from the schema
 * and seed data shipped in assets/vocabulary.sql (statements separated by ";" at a line end).
 */
public class VocabularyDatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "vocabulary.db";
    public static final String SCRIPT = "vocabulary.sql";
    /**
     * Raising this calls onUpgrade, which does nothing, so existing installs keep their current
     * tables.
     */
    public static final int DB_VERSION = 1;

    public Context context;

    public VocabularyDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Makes the database from the shipped script when it doesn't exist yet.
     */
    public void createDatabase() throws IOException {
        // Opening for writing runs onCreate when the file is missing; the returned handle is not
        // kept.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // A split needs ";" followed by optional whitespace and then a newline, e.g. "A;\nB;"
            // gives "A" and "B;".
            for (String statement : readScript().split(";\\s*\\n")) {
                // Blank pieces, such as whitespace after the last statement, are skipped rather
                // than run.
                if (statement.trim().length() > 0) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // onCreate cannot throw IOException, so it is wrapped; the failed create rolls back
            // and is tried again on the next open.
            throw new SQLException("Unable to read " + SCRIPT, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String readScript() throws IOException {
        InputStream in = context.getAssets().open(SCRIPT);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The bytes are decoded only after the whole file is read, so a character split across
            // two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
