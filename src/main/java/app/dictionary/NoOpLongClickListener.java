/*
 * Returns true to mark every long click as consumed, so the view's default long-press handling
 * never runs.
 */
package app.dictionary;

import android.view.View;

import com.jalvovia.ieltsfull.dictionarylibrary.WebViewBase;

public class NoOpLongClickListener implements View.OnLongClickListener {


    public NoOpLongClickListener(WebViewBase webViewBase) {

    }

    @Override
    public boolean onLongClick(View view) {
        // no-op
        return true;
    }
}
