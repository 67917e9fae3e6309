/*
 * Handles the result of a lesson download. The response text must be a JSON array; each element is
 * written to the shared dbHelper through saveArticle. Afterwards the handler either delays the
 * next sync or announces the new lessons and reselects the drawer section. A parse failure, or any
 * other exception, shows the same "check your internet" toast, and the error argument is not read.
 */
package app.core;

import android.util.Log;

import com.jalvovia.ieltsfull.ListArticlesActivity;

import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonsSyncCallback implements FutureCallback {
public final ListArticlesActivity activity;
    public LessonsSyncCallback(ListArticlesActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onCompleted(Exception error, Object result) {
        int added = 0;
        // The result is cast to String, so the caller must deliver the response body as text.
        String values = (String) result;
        JSONArray jsonResponse;
        try {
            jsonResponse = new JSONArray(values);
            // added counts every element in the response, not only lessons that were new to the
            // database.
            added = jsonResponse.length();

            for (int i = 0; i < jsonResponse.length(); i++) {
                JSONObject lessonJson = jsonResponse.getJSONObject(i);
                // Each getInt or getString throws JSONException on a missing key. Lessons saved
                // before the failing element stay saved, and the loop stops there.
                int id = lessonJson.getInt("id");

                String title = lessonJson.getString("title");
                String article = lessonJson.getString("article");
                String updated = lessonJson.getString("updated");
                int status = lessonJson.getInt("status");
                int category = lessonJson.getInt("category");
                int isPro = lessonJson.getInt("is_pro");
                String audio = lessonJson.getString("audio");
                ListArticlesActivity.dbHelper.saveArticle(id,title, article, updated, status, category,isPro, audio);
            }
            Log.v("complete", "complete " + added);

            if (added == 0) {
                // An empty array postpones the next lesson sync: "last_sync_lessons" gets now plus
                // 14400000 ms, which is four hours.
                ListArticlesActivity.settings.putLongPref("last_sync_lessons", System.currentTimeMillis() + 14400000L);
            } else {
                if (added > 1) {
                    ListArticlesActivity.settings.showToast(added + " new lessons is added!!");
                } else {
                    ListArticlesActivity.settings.showToast(added + " new lessons is added!!");
                }
                // The drawer is reselected at position sectionId - 1, so section 3 maps to
                // position 2. This only happens when the drawer fragment exists.
                if (activity.drawerFragment != null)
                    activity.drawerFragment.setSelectedPosition(activity.sectionId - 1);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            ListArticlesActivity.settings.showToast("Unable to load the lessons, please check your internet!");
        } catch (Exception e2) {
            ListArticlesActivity.settings.showToast("Unable to load the lessons, please check your internet!");
        }

    }

}
