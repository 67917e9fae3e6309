/*
 * Debounced click handler created by the view binding for the first star. It passes the click and
 * its view to the fragment's clickSpeak, and the binding object passed in is not kept.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.VocFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public class FirstStarSpeakClickHandler extends DebouncingOnClickListener {
    public final VocFragment fragment;

    public FirstStarSpeakClickHandler(VocFragment_ViewBinding viewBinding, VocFragment vocFragment) {
        this.fragment = vocFragment;
    }

    public void doClick(View view) {
        fragment.clickSpeak(view);
    }
}
