package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.VocFragment_ViewBinding;

import c.a.b_2;

/**
 * View-binding click handler that forwards to the fragment's speak action.
 */
public class SpeakBindingClickHandler extends b_2 {
    public final VocFragment fragment;

    public SpeakBindingClickHandler(VocFragment_ViewBinding viewBinding, VocFragment vocFragment) {
        this.fragment = vocFragment;
    }

    public void a(View view) {
        fragment.clickSpeak(view);
    }
}
