package app.dictionary;

import android.util.Log;

import app.dictionary.dao.Vocabulary;

import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

import d.f.b.J;

/**
 * Handles the save request's reply by deleting the local word when it is not a favorite.
 */
public class SaveWordResponseHandler implements d.f.a.b.g {
    public final DictionaryDialogGlobe dialog;
    public final Vocabulary word;

    public SaveWordResponseHandler(DictionaryDialogGlobe dialog, Vocabulary word) {
        this.dialog = dialog;
        this.word = word;
    }

    @Override
    public void a(Exception error, Object result) {
        J response = (J) result;

        Log.v("anserst", response.b.b + " code");
        Log.v("anserst", (String) response.a);

        // Non-favorites are deleted and the session's vocabulary cache cleared so stale entries
        // are not served.
        if (!word.favorite) {

            dialog.vocabularyDao.a(word);

            dialog.session.vocabularyDaoConfig.a();
        }
    }
}
