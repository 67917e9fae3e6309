/*
 * Handles the server's answer to the request for the user's saved words. A 200 answer holds a JSON
 * array, and each element's word is inserted into or updated in the local database as a favourite.
 * The activity's favourites list is then reloaded from the database, and either the list or the
 * empty notice is shown. A failed request, another status or a parsing error dismisses the
 * progress dialog and shows a notice through fail().
 */
package app.dictionary;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

import app.dictionary.dao.Vocabulary;

import com.jalvovia.ieltsfull.dictionarylibrary.ListVocDicActivity;
import com.jalvovia.ieltsfull.dictionarylibrary.entities.VocabularyDao;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordListResponseHandler implements FutureCallback {
    public final ListVocDicActivity activity;
    public final ProgressDialog progressDialog;

    public WordListResponseHandler(ListVocDicActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onCompleted(Exception error, Object result) {
        Response httpResponse = (Response) result;
        // A request that failed has no response: the wait ends with a notice.
        if (error != null) {
            fail();
            return;
        }
        Log.v("anserst", httpResponse.getHeaders().code() + " code  " + activity.encodedWords);

        // Only a 200 status is processed; any other code leaves the list untouched and ends the
        // wait with a notice.
        if (httpResponse.getHeaders().code() == 200) {
            try {
                Log.v("anserst", (String) httpResponse.getResult());
                // The body must be a JSON array of objects, each with a word object holding the
                // word and pronunciation fields, plus mean, example and note strings.
                JSONArray dictionary = new JSONArray((String) httpResponse.getResult());
                int dicLength = dictionary.length();
                for (int it = 0; it < dicLength; it++) {
                    JSONObject wordObj = dictionary.getJSONObject(it);


                    JSONObject wordJSON = wordObj.getJSONObject("word");

                    // org.json's getString throws when a key is missing and returns the text null
                    // for a JSON null, which is why the checks compare against that text. A blank
                    // or null word skips only this element.
                    String word = wordJSON.getString("word");
                    if (word == null || word.equals("") || word.equals("null")) {
                        continue;
                    }

                    String meanings = wordObj.getString("mean");
                    String examples = wordObj.getString("example");
                    String ukPronunciation = wordJSON.getString("en_uk_pro");
                    String ukAudioUrl = wordJSON.getString("en_uk_audio");
                    String usPronunciation = wordJSON.getString("en_us_pro");
                    String usAudioUrl = wordJSON.getString("en_us_audio");
                    // The note value is discarded, but a missing note key still throws and ends
                    // the whole import in fail().
                    wordObj.getString("note");

                    // Looks up an existing row by exact word so a repeated import updates it
                    // instead of adding a duplicate; with several matches only the first is
                    // changed.
                    QueryBuilder<Vocabulary> wordQueryBuilder = activity.vocabularyDao.queryBuilder();
                    wordQueryBuilder.where(VocabularyDao.Properties.Word.eq(word));
                    long totalWord = wordQueryBuilder.count();

                    Vocabulary wordFromDb;

                    if (totalWord > 0) {
                        wordFromDb = wordQueryBuilder.list().get(0);
                    } else {
                        wordFromDb = new Vocabulary();
                    }

                    wordFromDb.setWord(word);

                    // Texts of five characters or fewer, such as [] (two characters), leave the
                    // stored meanings unchanged; the same holds for examples.
                    if (meanings != null && meanings.length() > 5) {
                        wordFromDb.meaningsJson = meanings;
                    }

                    if (examples != null && examples.length() > 5) {
                        wordFromDb.examplesJson = examples;
                    }

                    // Pronunciations are wrapped in slashes, so wurd is stored as /wurd/. A blank
                    // or null field keeps the earlier value, and the audio URLs below follow the
                    // same rule.
                    if (ukPronunciation != null && !ukPronunciation.equals("null") && ukPronunciation.length() > 0) {
                        wordFromDb.ukPronunciation = "/" + ukPronunciation + "/";
                    }

                    if (usPronunciation != null && !usPronunciation.equals("null") && usPronunciation.length() > 0) {
                        wordFromDb.usPronunciation = "/" + usPronunciation + "/";
                    }

                    if (ukAudioUrl != null && !ukAudioUrl.equals("null") && ukAudioUrl.length() > 0) {
                        wordFromDb.ukAudioUrl = ukAudioUrl;
                    }

                    if (usAudioUrl != null && !usAudioUrl.equals("null") && usAudioUrl.length() > 0) {
                        wordFromDb.usAudioUrl = usAudioUrl;
                    }

                    // Every imported word is marked favourite, which is what puts it in the
                    // reloaded list.
                    wordFromDb.favorite = true;

                    // Rows written for earlier elements stay saved even if a later element throws.
                    if (totalWord <= 0) {
                        activity.vocabularyDao.insert(wordFromDb);
                    } else {
                        activity.vocabularyDao.update(wordFromDb);
                    }
                }

                // Refilling the existing list object in place keeps every holder of that reference
                // in step; only a null list is replaced by a new query result.
                if (activity.vocabularies != null) {
                    activity.vocabularies.clear();
                    List<Vocabulary> allVoc = activity.vocabularies;

                    QueryBuilder<Vocabulary> qb = activity.vocabularyDao.queryBuilder();
                    qb.where(VocabularyDao.Properties.Favorite.eq(true));
                    allVoc.addAll(qb.list());

                } else {
                    QueryBuilder<Vocabulary> qb = activity.vocabularyDao.queryBuilder();
                    qb.where(VocabularyDao.Properties.Favorite.eq(true));
                    activity.vocabularies = qb.list();
                }

                // The progress dialog is dismissed on both the empty and non-empty branches; when
                // parsing throws, the catch ends the wait with a notice.
                if (activity.vocabularies != null && activity.vocabularies.size() > 0) {
                    activity.vocListView.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.emptyView.setText("No word is added in the list, please look up and add word to list first!");
                    activity.emptyView.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fail();
            } catch (NullPointerException n) {
                Log.v("anserst", n.toString());
                fail();
            } catch (Exception x) {
                Log.v("anserst", x.toString());
                fail();
            }

            // Runs after the try on every 200 answer, including after fail(), so the list view
            // redraws from whatever vocabularies now holds.
            activity.adapter.notifyDataSetChanged();
        } else {
            fail();
        }
    }

    /** Ends the wait and tells the user the list could not be had. */
    public void fail() {
        progressDialog.dismiss();
        activity.preferences.showToast("Cannot get your words, please try again!");
    }
}
