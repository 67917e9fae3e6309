/*
 * Handles the server reply for one article. It parses the JSON, stores the article in the
 * activity's article database, reads it back into the activity and shows it. A bad or missing
 * reply ends in a toast asking the user to check their connection. The progress dialog is
 * dismissed after both success and failure.
 */
package app.core;

import android.app.ProgressDialog;

import com.jalvovia.ieltsfull.ArticleDetailActivity;

import com.koushikdutta.async.future.FutureCallback;

import app.audio.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFetchCallback implements FutureCallback {
    public final ArticleDetailActivity activity;
    public final ProgressDialog progressDialog;

    public ArticleFetchCallback(ArticleDetailActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void onCompleted(Exception ex, Object result) {
        // A failed request arrives here as a null result and is caught below, where the user is
        // told.
        String resultStr = (String) result;

        try {

            // Each field read below must be present with the right type, or getInt/getString
            // throws JSONException and nothing is saved.
            JSONObject article = new JSONObject(resultStr);
            int articleId = article.getInt("id");
            int status = article.getInt("status");
            int categoryId = article.getInt("category");
            int isPro = article.getInt("is_pro");
            String audio = article.getString("audio");

            this.activity.articleDb.saveArticle(articleId,
                    article.getString("title"),
                    article.getString("article"),
                    "", status, categoryId, isPro, audio);
            // The shown article is read back from the database rather than built from the JSON, so
            // the screen shows what was stored.
            this.activity.article = this.activity.articleDb.getArticle(articleId);
            this.activity.showArticle();

        } catch (JSONException e) {
            e.printStackTrace();
            new AppHelper(this.activity).showToast("Unable to load the lesson, please check your internet!");
        } catch (Exception e) {
            new AppHelper(this.activity).showToast("Unable to load the lesson, please check your internet!");
        }
        // Both catch blocks fall through to here, so the dialog closes whatever the outcome.
        progressDialog.dismiss();
    }
}
