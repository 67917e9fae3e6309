/*
 * Click handler that empties the text field of the given VocDetailActivity by clearing its current
 * Editable in place.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocDetailActivity;

public class ClearTextClickListener implements View.OnClickListener {
    public final VocDetailActivity activity;

    public ClearTextClickListener(VocDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.editText.getText().clear();
    }
}
