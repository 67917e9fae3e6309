/*
 * Methods callable from page script in a WebView: script errors go to standard error, and log text
 * goes to the verbose log under the tag javascript.
 */
package app.dictionary;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class JavascriptBridge {
    @JavascriptInterface
    public void jsSelectWord(String word) {

    }

    @JavascriptInterface
    public void jsError(String error) {
        System.err.println("Javascript error: " + error);
    }


    @JavascriptInterface
    public void showLog(String log) {
        Log.v("javascript", log);
    }

}
