/*
 * Click handler that ignores rapid repeat clicks and forwards each accepted click, with the
 * clicked view, to the target fragment's clickSpeak. The binding argument goes unused.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.VocFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public class FourthStarSpeakClickHandler extends DebouncingOnClickListener{
    public final VocFragment fragment;
    public FourthStarSpeakClickHandler(VocFragment_ViewBinding binding, VocFragment target) {
        fragment = target;
    }

    @Override
    public void doClick(View view) {
        fragment.clickSpeak(view);

    }
}
