package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocDetailActivity;

// OnClickListener that shows the actions of the vocabulary detail screen
public class VocDetailActionListener implements View.OnClickListener {
    public final VocDetailActivity activity;
    /**
     * Keeps the activity so the click can call its showActions method.
     */
    public VocDetailActionListener(VocDetailActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) { activity.showActions(); }
}
