/*
 * Handles a vocabulary download. Each JSON element becomes a Vocabulary record; its category and
 * its example sentences are saved and linked to it. On success the handler records the next
 * allowed sync time, rebuilds the drawer menu, and reloads the category if the word list is on
 * screen. Whether parsing succeeds or fails, the progress dialog is then dismissed and
 * activity.syncing is cleared.
 */
package app.core;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.util.Log;

import com.jalvovia.ieltsfull.MainActivity;
import com.jalvovia.ieltsfull.R;

import com.koushikdutta.async.future.FutureCallback;

import app.database.VocabularyDatabase;
import app.model.Category;
import app.model.Vocabulary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSyncCallback implements FutureCallback{
    public final MainActivity activity;
    public final VocabularyDatabase database;
    public final ProgressDialog dialog;
    public MainSyncCallback(MainActivity activity, VocabularyDatabase database, ProgressDialog dialog) {
        this.activity=activity;
        this.database=database;
        this.dialog=dialog;
    }

    @Override
    public void onCompleted(Exception error, Object result) {
        // The result is cast to String, so the caller must deliver the response body as text.
        String urlRes=(String)result;
        JSONArray jsonResponse;

        try {
            // If the text is not a JSON array, the JSONException catch below runs and nothing is
            // saved.
            jsonResponse = new JSONArray(urlRes);

            // Every element must contain every key read below, or the loop stops with a toast.
            // Elements saved before the failing one remain in the database.
            for (int i = 0; i < jsonResponse.length(); i++) {
                JSONObject vocJson = jsonResponse.getJSONObject(i);
                Vocabulary voc = new Vocabulary();
                voc.id = vocJson.getLong("id");
                voc.word = vocJson.getString("en");
                voc.type = vocJson.getString("type");
                voc.mean = vocJson.getString("mean");
                voc.audio = vocJson.getString("audio");
                voc.pronunciation = vocJson.getString("pronuciation");
                voc.setUpdated(vocJson.getString("updated"));
                voc.voteCount = vocJson.getInt("liked");
                voc.isPro = vocJson.getInt("is_pro");
                database.saveVocabulary(voc);
                Log.v("mean: ", vocJson.getString("mean"));
                // Each word carries exactly one category, given by cat_id and title. saveCategory
                // is called once for every word in that category.
                Category cat = new Category();
                cat.catId = vocJson.getLong("cat_id");
                cat.title = vocJson.getString("title");
                database.saveCategory(cat);
                // The vocabulary id is passed as a string here, but as a long in
                // linkVocabularyToSentence below.
                database.linkVocabularyToCategory(Long.toString(voc.id), cat.catId);
                JSONArray sentences = vocJson.getJSONArray("sentences_values");

                if (sentences.length() > 0) {
                    for (int k = 0; k < sentences.length(); k++) {
                        // Each sentence is saved by its own id and then linked to the current
                        // word. The same sentence id can appear under several words.
                        JSONObject sentenceJson = (JSONObject)sentences.get(k);
                        database.saveSentence(sentenceJson.getLong("id"), sentenceJson.getString("sentence"));
                        database.linkVocabularyToSentence(voc.id, sentenceJson.getLong("id"));
                    }
                }
            }

            // Next sync is allowed 3600000 ms (one hour) later, keyed by the synced category, as
            // selectCategory reads it.
            activity.prefs.putLongPref("last_sync_" + activity.currentCatId, System.currentTimeMillis() + 3600000L);
            // The drawer's cached categories are dropped so buildMenu reloads them with the new
            // word counts and any new category.
            activity.categories = null;
            activity.buildMenu();
            activity.menuAdapter.notifyDataSetChanged();
            // Only a VocListFragment on screen is reloaded, using the saved "cat_pos" position, or
            // 0 if none is saved. Other screens keep their content.
            Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.frame_container);
            if ((fragment instanceof VocListFragment)) {
                activity.selectCategory(activity.prefs.getIntPref("cat_pos", 0));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            activity.prefs.showToast("Unable to SYNC the vocabularies, please try again!");
        } catch (Exception e2) {
            activity.prefs.showToast("Unable to SYNC the vocabularies, please try again!");
        }
        // These steps run after success and after either caught failure, so the dialog always
        // closes and a new sync can start.
        this.dialog.dismiss();
        activity.syncing = false;
    }
}
