package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.VocFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * View-binding click handler for listen that also calls clickSpeak, the same action as speak.
 */
public class ListenBindingClickHandler extends DebouncingOnClickListener {
    public final VocFragment fragment;

       public ListenBindingClickHandler(VocFragment_ViewBinding viewBinding, VocFragment vocFragment) {
        this.fragment = vocFragment;
    }

    public void doClick(View view) {
        fragment.clickSpeak(view);
    }
}
