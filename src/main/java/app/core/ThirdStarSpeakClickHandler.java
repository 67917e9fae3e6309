package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.VocFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a bound view click to the fragment's speak handler; the binding argument is accepted
 * but not kept.
 */
public class ThirdStarSpeakClickHandler extends DebouncingOnClickListener {
    public final VocFragment fragment;

    /**
     * Butterknife's debouncing base calls this and skips other bound clicks that come before the
     * main thread's next pass.
     */
    @Override
    public void doClick(View view) {
        // The view goes on unchanged; it is what tells the speak handlers apart.
        fragment.clickSpeak(view);
    }

    public ThirdStarSpeakClickHandler(VocFragment_ViewBinding binding, VocFragment target) {
        super();

        fragment = target;
    }
}
