package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.VocFragment_ViewBinding;

import c.a.b_2;

/**
 * Speak-click forwarder for a further bound view; keeps the target fragment and drops the binding
 * argument.
 */
public class VocSpeakClickListener4 extends b_2 {
    public final VocFragment fragment;

    public VocSpeakClickListener4(VocFragment_ViewBinding binding, VocFragment target) {
        super();
        fragment = target;
    }

    @Override
    public void a(View view) {
        fragment.clickSpeak(view);

    }
}
