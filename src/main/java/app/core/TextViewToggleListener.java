/*
 * Click handler that switches a text view between gone and visible; any other state, such as
 * invisible, becomes gone. The activity passed in is not kept.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.jalvovia.ieltsfull.VocDetailActivity;

public class TextViewToggleListener implements View.OnClickListener {
    public final TextView textView;

    public TextViewToggleListener(VocDetailActivity vocDetailActivity, TextView textView) {
        this.textView = textView;
    }

    public void onClick(View view) {
        this.textView.setVisibility(this.textView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }
}
