/*
 * Web view client that returns true for every URL the page tries to load, so the web view never
 * navigates away on its own.
 */
package app.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NoNavigationWebViewClient extends WebViewClient {
    public NoNavigationWebViewClient() {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
