package app.dictionary;

import android.util.Log;
import android.view.View;

import com.jalvovia.ieltsfull.R;

/**
 * Second-stage lookup; unlike the first stage it shows results even when both lists are empty.
 */
public class TranslationFallbackResponseHandler implements d.f.a.b.g {
    public final WordUrlResponseHandler lookupHandler;

    public TranslationFallbackResponseHandler(WordUrlResponseHandler lookupHandler) {
        this.lookupHandler = lookupHandler;
    }

    @Override
    public void a(Exception error, Object result) {
        d.c.b.s response = (d.c.b.s) result;
        try {
            lookupHandler.dialog.hideKeyboard();

            if (response != null && response.a.get("result").c().equals("ok")) {
                d.c.b.o meanings = (d.c.b.o) response.a.get("tuc");
                d.c.b.o examples = (d.c.b.o) response.a.get("examples");

                // The favorite button appears only when there is at least one meaning or example.
                if ((meanings != null && meanings.size() > 0) || (examples != null && examples.size() > 0)) {
                    lookupHandler.dialog.favoriteButton.setVisibility(View.VISIBLE);
                }

                // Called even with empty or missing lists, so the dialog clears or shows the empty
                // state.
                lookupHandler.dialog.showMeaningsAndExamples(meanings, examples);

                // Persists the dialog's serialized meanings and examples into the stored word,
                // when there is one.
                if (lookupHandler.wordEntry != null) {
                    lookupHandler.wordEntry.meaningText = lookupHandler.dialog.meaningsJson;
                    lookupHandler.wordEntry.meaning = lookupHandler.dialog.examplesJson;
                    lookupHandler.dialog.vocabularyDao.e(lookupHandler.wordEntry);
                }

                // Same rule as the first-stage lookup: the pronunciation is shown only when
                // present, non-null and non-empty.
                if (response.a.get("en_us_pro") != null && !response.a.get("en_us_pro").e() && response.a.get("en_us_pro").c().length() > 0) {
                    lookupHandler.dialog.usPronunciation = "/" + response.a.get("en_us_pro").c() + "/";
                    lookupHandler.dialog.wordNote = response.a.get("en_us_audio").c();

                    if (lookupHandler.wordEntry != null) {
                        lookupHandler.wordEntry.wordType = lookupHandler.dialog.usPronunciation;
                        lookupHandler.wordEntry.audioUrl = lookupHandler.dialog.wordNote;
                        lookupHandler.dialog.vocabularyDao.e(lookupHandler.wordEntry);
                    }

                    lookupHandler.dialog.showUsPronunciation();
                }

                if (response.a.get("en_uk_pro") != null && !response.a.get("en_uk_pro").e() && response.a.get("en_uk_pro").c().length() > 0) {
                    lookupHandler.dialog.ukPronunciation = "/" + response.a.get("en_uk_pro").c() + "/";
                    lookupHandler.dialog.wordForm = response.a.get("en_uk_audio").c();

                    if (lookupHandler.wordEntry != null) {
                        lookupHandler.wordEntry.ukPhonetic = lookupHandler.dialog.ukPronunciation;
                        lookupHandler.wordEntry.ukAudioUrl = lookupHandler.dialog.wordForm;
                        lookupHandler.dialog.vocabularyDao.e(lookupHandler.wordEntry);
                    }

                    lookupHandler.dialog.showUkPronunciation();
                }
            }

        } catch (Exception e) {
            Log.v("error", e.getMessage());
        }
        // Always hides the loading indicator, ending the chain started by the first lookup.
        lookupHandler.dialog.dialog.findViewById(R.id.loadingDic).setVisibility(View.GONE);
    }
}
