/*
 * A list of text views that starts empty; the fragment passed to the constructor is not kept.
 */
package app.core;

import android.widget.TextView;

import com.jalvovia.ieltsfull.VocFragment;

import java.util.ArrayList;

public class WordPageTextViewList extends ArrayList<TextView> {
    public WordPageTextViewList(VocFragment fragment) {
    }
}
