/*
 * Stores the category list that the server returns. Each JSON object in the array becomes a
 * Category saved in the vocabulary database. When at least one category arrived, the next category
 * sync time is saved as a preference, one day after the given sync time. A failure stops the loop
 * and saves no sync time.
 */
package app.core;

import android.util.Log;

import com.jalvovia.ieltsfull.IELTSActivity;

import app.database.VocabularyDatabase;
import app.model.Category;

import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySyncCallback implements FutureCallback {
    public final IELTSActivity activity;
    public final VocabularyDatabase store;
    public final Long lastSyncTime;

    public CategorySyncCallback(IELTSActivity activity, VocabularyDatabase store, Long lastSyncTime) {
        this.activity = activity;
        this.store = store;
        this.lastSyncTime = lastSyncTime;
    }

    public void onCompleted(Exception ex, Object result) {
        String resultStr = (String) result;

        try {
            JSONArray categories = new JSONArray(resultStr);
            int count = categories.length();

            for (int index = 0; index < count; ++index) {
                JSONObject category = categories.getJSONObject(index);
                if (category != null) {
                    Category cat = new Category();
                    cat.catId = category.getLong("cat_id");
                    cat.title = category.getString("title");
                    this.store.saveCategory(cat);
                }
            }

            // An empty array leaves the preference unchanged. Example: a lastSyncTime of 1,000,000
            // ms gives 1,000,000 + 86,400,000 = 87,400,000.
            if (count > 0) {
                // next category sync is due one day later
                this.activity.localStore.putLongPref("syncCat", Long.valueOf(lastSyncTime + 1000L * (24L * 3600L)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        } catch (Exception e) {
            // The raw reply is logged only for failures that are neither JSON errors nor
            // null-pointer errors.
            Log.v("data", resultStr);
        }
    }
}
