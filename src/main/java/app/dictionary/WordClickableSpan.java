/*
 * Clickable span for one word in a text. A tap reports the word to the listener and then paints a
 * short background highlight on it, which lasts until the next redraw or until the reset task runs
 * 500 ms later.
 */
package app.dictionary;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class WordClickableSpan extends ClickableSpan {
    public final String word;
    public final WordClickListener listener;
    public HighlightReset resetTask = new HighlightReset();
    public boolean highlighted = false;
    public final String text;

    public WordClickableSpan(final String word, final WordClickListener listener) {
        this.word = word;
        this.listener = listener;

        this.text = word;
    }

    @Override
    public void onClick(final View widget) {
        try {
            System.out.println(text);
            listener.onWordClicked(text);

            /* Generate a one-shot animation by highlighting the
             * selected word. This resets automatically.
             */
            highlighted = true;
            widget.invalidate();
            // Dropping any pending reset before posting a new one means fast repeat taps leave
            // only one reset queued, timed from the last tap.
            widget.removeCallbacks(resetTask);
            resetTask.view = widget;
            widget.postDelayed(resetTask, 500);
        }catch (Exception x){}

    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        ds.setUnderlineText(false);

        // highlighted is cleared after one paint, so the background shows only in the draw pass
        // that follows a tap.
        if (highlighted) {
            ds.bgColor = Color.parseColor("#a8d1ff");
            highlighted = false;
        }
    }

    class HighlightReset implements Runnable {
        public View view;

        public HighlightReset() {
        }

        @Override
        public void run() {
            highlighted = false;

            if (view != null)
                view.invalidate();
        }

    }

}
