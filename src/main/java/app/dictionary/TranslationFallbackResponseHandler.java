/*
 * Handles the JSON answer of the translation request that WordUrlResponseHandler sends, reading
 * the dialog and the vocabulary entry from that handler. Unlike the first lookup it never hands
 * off: the meanings and examples are always passed to the dialog, and the favourite button appears
 * only when one of them has items. Pronunciations are shown and saved as in the first lookup, and
 * the loading view is hidden on every path, including after a logged exception.
 */
package app.dictionary;

import android.util.Log;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.koushikdutta.async.future.FutureCallback;

import com.jalvovia.ieltsfull.R;

public class TranslationFallbackResponseHandler implements FutureCallback {
    public final WordUrlResponseHandler lookupHandler;

    public TranslationFallbackResponseHandler(WordUrlResponseHandler lookupHandler) {
        this.lookupHandler = lookupHandler;
    }

    @Override
    public void onCompleted(Exception error, Object result) {
        JsonObject response = (JsonObject) result;
        // A request that failed shows an empty dialog: the user is told why.
        if (error != null) {
            lookupHandler.dialog.preferences.showToast("Cannot look the word up, please try again!");
        }
        try {
            lookupHandler.dialog.hideKeyboard();

            // A null response or a result field other than ok shows nothing more; the toast above
            // is the only notice for a failed request.
            if (response != null && response.get("result").getAsString().equals("ok")) {
                JsonArray meanings = (JsonArray) response.get("tuc");
                JsonArray examples = (JsonArray) response.get("examples");

                // Here an array counts as having content only when it is present with at least one
                // item; it is not checked for JSON null.
                if ((meanings != null && meanings.size() > 0) || (examples != null && examples.size() > 0)) {
                    lookupHandler.dialog.favoriteButton.setVisibility(View.VISIBLE);
                }

                // Called even when both arrays are null or empty, so the dialog always receives
                // this answer's content.
                lookupHandler.dialog.showMeaningsAndExamples(meanings, examples);

                if (lookupHandler.wordEntry != null) {
                    // The entry copies the dialog's JSON right after the call above and is saved;
                    // each pronunciation block below saves it again.
                    lookupHandler.wordEntry.meaningsJson = lookupHandler.dialog.meaningsJson;
                    lookupHandler.wordEntry.examplesJson = lookupHandler.dialog.examplesJson;
                    lookupHandler.dialog.vocabularyDao.update(lookupHandler.wordEntry);
                }

                if (response.get("en_us_pro") != null && !response.get("en_us_pro").isJsonNull() && response.get("en_us_pro").getAsString().length() > 0) {
                    // A value such as wurd is stored as /wurd/; the audio URL is empty unless
                    // en_us_audio is a JSON primitive.
                    lookupHandler.dialog.usPronunciation = "/" + response.get("en_us_pro").getAsString() + "/";
                    lookupHandler.dialog.usAudioUrl = response.get("en_us_audio") instanceof JsonPrimitive ? response.get("en_us_audio").getAsString() : "";

                    if (lookupHandler.wordEntry != null) {
                        lookupHandler.wordEntry.usPronunciation = lookupHandler.dialog.usPronunciation;
                        lookupHandler.wordEntry.usAudioUrl = lookupHandler.dialog.usAudioUrl;
                        lookupHandler.dialog.vocabularyDao.update(lookupHandler.wordEntry);
                    }

                    lookupHandler.dialog.showUsPronunciation();
                }

                if (response.get("en_uk_pro") != null && !response.get("en_uk_pro").isJsonNull() && response.get("en_uk_pro").getAsString().length() > 0) {
                    lookupHandler.dialog.ukPronunciation = "/" + response.get("en_uk_pro").getAsString() + "/";
                    lookupHandler.dialog.ukAudioUrl = response.get("en_uk_audio") instanceof JsonPrimitive ? response.get("en_uk_audio").getAsString() : "";

                    if (lookupHandler.wordEntry != null) {
                        lookupHandler.wordEntry.ukPronunciation = lookupHandler.dialog.ukPronunciation;
                        lookupHandler.wordEntry.ukAudioUrl = lookupHandler.dialog.ukAudioUrl;
                        lookupHandler.dialog.vocabularyDao.update(lookupHandler.wordEntry);
                    }

                    lookupHandler.dialog.showUkPronunciation();
                }
            }

        } catch (Exception e) {
            Log.v("error", e.toString());
        }
        lookupHandler.dialog.dialog.findViewById(R.id.loadingDic).setVisibility(View.GONE);
    }
}
