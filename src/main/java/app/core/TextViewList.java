package app.core;

import android.widget.TextView;

import com.jalvovia.ieltsfull.VocDetailActivity;

import java.util.ArrayList;

// ArrayList of TextViews created for VocDetailActivity
public class TextViewList extends ArrayList<TextView> {
    /**
     * The activity argument is ignored; the list starts empty.
     */
    public TextViewList(VocDetailActivity activity) { }
}
