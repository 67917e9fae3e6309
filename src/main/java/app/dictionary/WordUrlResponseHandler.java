package app.dictionary;

import android.net.Uri;
import android.view.View;

import app.dictionary.dao.Vocabulary;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

import d.f.b.J;

/**
 * Takes fetched page HTML and posts it with the word to the translation endpoint.
 */
public class WordUrlResponseHandler implements d.f.a.b.g {
    public final DictionaryDialogGlobe dialog;
    public final String searchWord;
    public final String language;
    public final Vocabulary wordEntry;

    public WordUrlResponseHandler(DictionaryDialogGlobe dialog, String searchWord, String language, Vocabulary wordEntry) {
        this.dialog = dialog;
        this.searchWord = searchWord;
        this.language = language;
        this.wordEntry = wordEntry;
    }

    @Override
    public void a(Exception error, Object result) {
        J response = (J) result;
        // A missing reply or any status other than 200 ends the chain and hides the loading
        // indicator.
        if (response == null || response.b.b != 200) {
            dialog.dialog.findViewById(R.id.loadingDic).setVisibility(View.GONE);
            return;
        }

        d.f.b.b.m<d.f.b.b.d_2> builder = d.f.b.m.c(dialog.activity);
        // Trims and URL-encodes the word; for example "run up " becomes "run%20up".
        String url = DictionaryDialogGlobe.WordURL() + Uri.encode(searchWord.trim()) + "&lang=" + language;
        d.f.b.E request = (d.f.b.E) builder;
        request.a(url);
        // The fetched HTML is sent on as the "html" field of the request.
        request.a("html", (String) response.a);
        request.a().a(new TranslationFallbackResponseHandler(this));
    }
}
