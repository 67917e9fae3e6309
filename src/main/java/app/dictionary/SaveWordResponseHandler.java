/*
 * Handles the server's answer after a word's favourite state is sent. On success it logs the
 * status and body and, if the word is no longer a favourite, deletes it from the local database.
 */
package app.dictionary;

import android.util.Log;

import app.dictionary.dao.Vocabulary;

import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

public class SaveWordResponseHandler implements FutureCallback {
    public final DictionaryDialogGlobe dialog;
    public final Vocabulary word;

    public SaveWordResponseHandler(DictionaryDialogGlobe dialog, Vocabulary word) {
        this.dialog = dialog;
        this.word = word;
    }

    @Override
    public void onCompleted(Exception error, Object result) {
        Response response = (Response) result;
        // A request that failed leaves the stored word as it is.
        if (error != null) {
            return;
        }

        Log.v("anserst", response.getHeaders().code() + " code");
        Log.v("anserst", (String) response.getResult());

        if (!word.favorite) {

            dialog.vocabularyDao.delete(word);

            // Clearing the identity scope drops the session's cached Vocabulary objects, so a
            // later query does not hand back the deleted one.
            dialog.session.vocabularyDaoConfig.clearIdentityScope();
        }
    }
}
