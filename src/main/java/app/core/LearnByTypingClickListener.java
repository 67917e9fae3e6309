/*
 * Passes a click to the vocabulary page's openLearnVocabulary and ignores which view was clicked;
 * all the behaviour lives in the fragment.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;

/**
 * Click handler that opens the learn-vocabulary view.
 */
public class LearnByTypingClickListener implements View.OnClickListener {
    public final VocFragment fragment;

    public LearnByTypingClickListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.openLearnVocabulary();
    }
}
