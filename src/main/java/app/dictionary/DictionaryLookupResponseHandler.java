/*
 * Handles the JSON answer of a dictionary lookup for one word by showing the meanings, examples
 * and US and UK pronunciations in the dialog. It copies each part onto the given vocabulary entry
 * and saves the entry after each part. An answer with no meanings and no examples hands the work
 * to the dialog's translation lookup instead. The loading view is hidden at the end except on that
 * hand-off, and any exception while reading the answer is logged and skipped.
 */
package app.dictionary;

import android.util.Log;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.koushikdutta.async.future.FutureCallback;

import app.dictionary.dao.Vocabulary;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

public class DictionaryLookupResponseHandler implements FutureCallback {
    public final DictionaryDialogGlobe dialog;
    /**
     * May be null, in which case only the dialog is filled and nothing is saved.
     */
    public final Vocabulary word;
    public final String searchWord;
    public final String language;

    public DictionaryLookupResponseHandler(DictionaryDialogGlobe dialog, Vocabulary wordEntry, String searchWord, String language) {
        this.dialog = dialog;
        this.word = wordEntry;
        this.searchWord = searchWord;
        this.language = language;
    }

    @Override
    public void onCompleted(Exception error, Object result) {
        JsonObject response = (JsonObject) result;
        // A request that failed shows an empty dialog: the user is told why.
        if (error != null) {
            dialog.preferences.showToast("Cannot look the word up, please try again!");
        }
        try {
            dialog.hideKeyboard();

            // Only an answer whose result field reads ok is shown; a null response skips straight
            // to hiding the loading view.
            if (response != null && response.get("result").getAsString().equals("ok")) {
                JsonArray meanings = (JsonArray) response.get("tuc");
                JsonArray examples = (JsonArray) response.get("examples");

                // An array counts as empty when it is absent, JSON null or of size zero. The
                // hand-off happens only when both arrays are empty, so examples alone are still
                // shown.
                if ((meanings == null || (Object) meanings instanceof JsonNull || meanings.size() <= 0) && (examples == null || (Object) examples instanceof JsonNull || examples.size() <= 0)) {
                    // nothing found: fall back to the translation lookup, which keeps the loading view
                    dialog.fetchTranslation(word, searchWord, language);
                    return;
                } else {
                    dialog.favoriteButton.setVisibility(View.VISIBLE);

                    dialog.showMeaningsAndExamples(meanings, examples);

                    if (word != null) {
                        // The entry copies the dialog's meaningsJson and examplesJson right after
                        // showMeaningsAndExamples and is saved before the pronunciations are read.
                        word.meaningsJson = dialog.meaningsJson;
                        word.examplesJson = dialog.examplesJson;
                        dialog.vocabularyDao.update(word);
                    }

                    // US pronunciation is used only when present, non-null and non-empty; its
                    // audio URL is left empty when the answer has none.
                    if (response.get("en_us_pro") != null && !response.get("en_us_pro").isJsonNull() && response.get("en_us_pro").getAsString().length() > 0) {
                        // A value such as wurd is shown as /wurd/.
                        dialog.usPronunciation = "/" + response.get("en_us_pro").getAsString() + "/";
                        dialog.usAudioUrl = response.get("en_us_audio") instanceof JsonPrimitive ? response.get("en_us_audio").getAsString() : "";

                        if (word != null) {
                            word.usPronunciation = dialog.usPronunciation;
                            word.usAudioUrl = dialog.usAudioUrl;
                            dialog.vocabularyDao.update(word);
                        }

                        dialog.showUsPronunciation();
                    }

                    // The UK fields get the same checks and slash wrapping and are saved
                    // separately, so the entry may be updated up to three times per answer.
                    if (response.get("en_uk_pro") != null && !response.get("en_uk_pro").isJsonNull() && response.get("en_uk_pro").getAsString().length() > 0) {
                        dialog.ukPronunciation = "/" + response.get("en_uk_pro").getAsString() + "/";
                        dialog.ukAudioUrl = response.get("en_uk_audio") instanceof JsonPrimitive ? response.get("en_uk_audio").getAsString() : "";
                        if (word != null) {
                            word.ukPronunciation = dialog.ukPronunciation;
                            word.ukAudioUrl = dialog.ukAudioUrl;
                            dialog.vocabularyDao.update(word);
                        }
                        dialog.showUkPronunciation();
                    }
                }
            }
        } catch (Exception e) {
            Log.v("error", e.toString());
        }
        // Reached on success, on an answer not marked ok, and after a logged exception.
        dialog.dialog.findViewById(R.id.loadingDic).setVisibility(View.GONE);
    }
}
