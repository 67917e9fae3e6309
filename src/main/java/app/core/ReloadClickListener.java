package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;

/**
 * Click handler that re-opens the learn-vocabulary view.
 */
public class ReloadClickListener implements View.OnClickListener {
    public final VocFragment fragment;

    public ReloadClickListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.openLearnVocabulary();
    }
}
