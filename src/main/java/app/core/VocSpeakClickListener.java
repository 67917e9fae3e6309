package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.VocFragment_ViewBinding;

import c.a.b_2;

/**
 * Forwards a bound view click to the fragment's speak handler; the binding argument is accepted
 * but not kept.
 */
public class VocSpeakClickListener extends b_2 {
    public final VocFragment fragment;

    @Override
    public void a(View view) {
        fragment.clickSpeak(view);
    }

    public VocSpeakClickListener(VocFragment_ViewBinding binding, VocFragment target) {
        super();

        fragment = target;
    }
}
