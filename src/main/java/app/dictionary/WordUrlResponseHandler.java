/*
 * Takes the page fetched for a word and, on a 200 answer, posts its body as the html form field to
 * the dictionary word URL. The reply is read as JSON in TranslationFallbackResponseHandler, which
 * reuses this handler's dialog and entry. A missing response or any other status hides the loading
 * view without a notice.
 */
package app.dictionary;

import android.net.Uri;
import android.view.View;

import app.dictionary.dao.Vocabulary;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

public class WordUrlResponseHandler implements FutureCallback {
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
    public void onCompleted(Exception error, Object result) {
        Response response = (Response) result;
        if (response == null || response.getHeaders().code() != 200) {
            dialog.dialog.findViewById(R.id.loadingDic).setVisibility(View.GONE);
            return;
        }

        LoadBuilder<Builders.Any.B> builder = Ion.with(dialog.activity);
        // The word is trimmed and URI-encoded, so " take off " becomes take%20off, followed by
        // &lang= and the language.
        String url = DictionaryDialogGlobe.WordURL() + Uri.encode(searchWord.trim()) + "&lang=" + language;
        Builders.Any.B request = (Builders.Any.B) builder;
        builder.load(url);
        request.setBodyParameter("html", (String) response.getResult());
        request.asJsonObject().setCallback(new TranslationFallbackResponseHandler(this));
    }
}
