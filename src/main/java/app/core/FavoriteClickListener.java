/*
 * Click handler that toggles whether a vocabulary entry is liked. It stores the new state, flips
 * the in-memory flag and swaps the icon. When the entry becomes liked, it also reports the like
 * through AppHelper.sendLike, but only if the entry isn't flagged and the network is connected.
 */
package app.core;

import android.view.View;

import app.audio.AppHelper;

import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.VocFragment;

public class FavoriteClickListener implements View.OnClickListener {

    public final VocFragment fragment;

    public FavoriteClickListener(VocFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // The database gets the negated value before the in-memory flag flips, so both end with
        // the same new state.
        this.fragment.vocDbSession.setLiked(fragment.vocabulary.id, !fragment.vocabulary.liked);
        this.fragment.vocabulary.liked = !this.fragment.vocabulary.liked;
        if (this.fragment.vocabulary.liked) {
            this.fragment.likeIcon.setImageResource(R.drawable.ic_action_favorite);
            if (!this.fragment.vocabulary.flagged && this.fragment.prefs.isNetworkConnected()) {
                AppHelper.sendLike(this.fragment.getActivity(), this.fragment.vocabulary.id, 1, this.fragment.vocDbSession);
            }

        } else {
            // Unliking only changes the icon; nothing is sent.
            this.fragment.likeIcon.setImageResource(R.drawable.ic_like);
        }

    }
}
