package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.VocFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * View-binding click handler for the second star; like the other stars, it calls clickSpeak.
 */
public class SecondStarSpeakClickHandler extends DebouncingOnClickListener {
    public final VocFragment fragment;

       public SecondStarSpeakClickHandler(VocFragment_ViewBinding viewBinding, VocFragment vocFragment) {
        this.fragment = vocFragment;
    }

    /**
     * Butterknife's debouncing base calls this and drops other bound clicks that arrive before the
     * main thread's next pass.
     */
    public void doClick(View view) {
        // Passes the clicked view, the only thing that differs between the speak handlers.
        fragment.clickSpeak(view);
    }
}
