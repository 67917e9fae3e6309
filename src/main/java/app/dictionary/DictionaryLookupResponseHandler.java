package app.dictionary;

import android.util.Log;
import android.view.View;

import app.dictionary.dao.Vocabulary;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

/**
 * Shows a dictionary lookup result and copies meanings and pronunciations into the stored word
 * when one exists.
 */
public class DictionaryLookupResponseHandler implements d.f.a.b.g {
    public final DictionaryDialogGlobe dialog;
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
    public void a(Exception error, Object result) {
        d.c.b.s response = (d.c.b.s) result;
        try {
            dialog.hideKeyboard();

            if (response != null && response.a.get("result").c().equals("ok")) {
                d.c.b.o meanings = (d.c.b.o) response.a.get("tuc");
                d.c.b.o examples = (d.c.b.o) response.a.get("examples");

                // Both meanings and examples count as missing when absent, JSON null or empty;
                // only then is the translation lookup tried.
                if ((meanings == null || (Object) meanings instanceof d.c.b.r || meanings.size() <= 0) && (examples == null || (Object) examples instanceof d.c.b.r || examples.size() <= 0)) {
                    // nothing found: fall back to the translation lookup, which keeps the loading view
                    dialog.fetchTranslation(word, searchWord, language);
                    // Returns before the final line so the loading indicator stays up for the
                    // fallback request.
                    return;
                } else {
                    dialog.favoriteButton.setVisibility(View.VISIBLE);

                    dialog.showMeaningsAndExamples(meanings, examples);

                    if (word != null) {
                        word.meaningText = dialog.meaningsJson;
                        word.meaning = dialog.examplesJson;
                        // The word is updated after each section, so what was saved survives a
                        // later exception.
                        dialog.vocabularyDao.e(word);
                    }

                    // US pronunciation is used only when present, non-null and non-empty; its
                    // audio URL is read without the same checks.
                    if (response.a.get("en_us_pro") != null && !response.a.get("en_us_pro").e() && response.a.get("en_us_pro").c().length() > 0) {
                        dialog.usPronunciation = "/" + response.a.get("en_us_pro").c() + "/";
                        dialog.wordNote = response.a.get("en_us_audio").c();

                        if (word != null) {
                            word.wordType = dialog.usPronunciation;
                            word.audioUrl = dialog.wordNote;
                            dialog.vocabularyDao.e(word);
                        }

                        dialog.showUsPronunciation();
                    }

                    if (response.a.get("en_uk_pro") != null && !response.a.get("en_uk_pro").e() && response.a.get("en_uk_pro").c().length() > 0) {
                        dialog.ukPronunciation = "/" + response.a.get("en_uk_pro").c() + "/";
                        dialog.wordForm = response.a.get("en_uk_audio").c();
                        if (word != null) {
                            word.ukPhonetic = dialog.ukPronunciation;
                            word.ukAudioUrl = dialog.wordForm;
                            dialog.vocabularyDao.e(word);
                        }
                        dialog.showUkPronunciation();
                    }
                }
            }
        } catch (Exception e) {
            Log.v("error", e.getMessage());
        }
        // Hides the loading indicator on success and on any caught failure.
        dialog.dialog.findViewById(R.id.loadingDic).setVisibility(View.GONE);
    }
}
