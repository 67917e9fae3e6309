/*
 * Click handler on a vocabulary page that switches a text view between gone and visible; any other
 * state, such as invisible, becomes gone. The fragment passed in is not kept.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.jalvovia.ieltsfull.VocFragment;

public class TextViewVisibilityListener implements View.OnClickListener {
    public final TextView textView;

    public TextViewVisibilityListener(VocFragment fragment, TextView textView) {
        this.textView = textView;
    }

    public void onClick(View view) {
        this.textView.setVisibility(this.textView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }
}
