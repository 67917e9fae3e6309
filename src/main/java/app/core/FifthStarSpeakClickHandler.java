/*
 * Click handler that ignores rapid repeat clicks and passes each accepted click, with its view, to
 * the target fragment's clickSpeak. The binding argument is not stored.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.VocFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public class FifthStarSpeakClickHandler extends DebouncingOnClickListener {
    public final VocFragment fragment;

    @Override
    public void doClick(View view) {
        fragment.clickSpeak(view);
    }

    /**
     * Only target is kept, so every accepted click reaches clickSpeak on that fragment.
     */
    public FifthStarSpeakClickHandler(VocFragment_ViewBinding binding, VocFragment target) {
        super();
        fragment = target;
    }
}
