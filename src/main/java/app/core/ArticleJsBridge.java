/*
 * JavaScript bridge for the article web view. Page scripts report errors, which are printed to
 * standard error, and report a selected word, which the activity translates.
 */
package app.core;

import android.webkit.JavascriptInterface;

import app.dictionary.JavascriptBridge;

import com.jalvovia.ieltsfull.ArticleDetailActivity;

public class ArticleJsBridge extends JavascriptBridge {
    public final ArticleDetailActivity activity;

    public ArticleJsBridge(ArticleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @JavascriptInterface
    public void jsError(String error) {
        System.err.println("Javascript error: " + error);
    }

    @JavascriptInterface
    public void jsSelectWord(final String word) {
        System.out.println("Activity translate " + word);
        this.activity.translateWord(word);
    }
}
