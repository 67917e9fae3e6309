/*
 * Click handler that ignores rapid repeat clicks and forwards each accepted click, with the tapped
 * view, to the target fragment's clickSpeak. The binding argument is not stored.
 */
package app.core;

import android.view.View;

import com.jalvovia.ieltsfull.VocFragment;
import com.jalvovia.ieltsfull.VocFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public class RecordSpeakClickHandler extends DebouncingOnClickListener {
    public final VocFragment fragment;

    public RecordSpeakClickHandler(VocFragment_ViewBinding binding, VocFragment target) {
        super();
        fragment = target;
    }

    @Override
    public void doClick(View view) {
        fragment.clickSpeak(view);

    }
}
