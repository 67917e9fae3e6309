/*
 * Toggles the liked flag of the word at a fixed row. It flips the flag in the adapter's list,
 * writes it with setLiked, then redraws the heart through updateLikeState, which may also send the
 * like.
 */
package app.vocab.adapter;

import android.view.View;
import android.widget.ImageView;

public class FavoriteClickListener implements View.OnClickListener {
    public final VocAdapter adapter;
    /**
     * Row index captured when VocAdapter.getView bound the row; it indexes adapter.vocs.
     */
    public final int position;

    public FavoriteClickListener(VocAdapter vocAdapter, int position) {
        this.adapter = vocAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.vocs.get(this.position).liked = !this.adapter.vocs
                .get(this.position).liked;
        this.adapter.vocDb
                .setLiked(Long.valueOf(this.adapter.vocs.get(this.position).id),
                        this.adapter.vocs.get(this.position).liked);
        // the like state check reads the adapter's current position
        this.adapter.position = this.position;
        this.adapter.updateLikeState((ImageView) v, this.adapter.vocs
                .get(this.position).liked);
    }
}
