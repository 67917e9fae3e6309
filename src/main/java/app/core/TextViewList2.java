package app.core;

import android.widget.TextView;

import com.jalvovia.ieltsfull.VocFragment;

import java.util.ArrayList;

/**
 * A plain list of text views; the fragment argument is not used.
 */
public class TextViewList2 extends ArrayList<TextView> {
    public TextViewList2(VocFragment fragment) {
    }
}
