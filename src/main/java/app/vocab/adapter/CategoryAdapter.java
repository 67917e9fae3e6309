/*
 * Binds Choice items to drawer-style rows, each with an icon, text and a counter label.
 */
package app.vocab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovia.ieltsfull.R;

import app.model.Choice;

import java.util.ArrayList;

/**
 * Category rows; each Choice's icon is an image resource id.
 */
public class CategoryAdapter extends BaseAdapter {
    public ArrayList<Choice> categories;
    public Context context;

    public CategoryAdapter(Context context, ArrayList<Choice> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int arg0) {
        return categories.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup arg2) {
        // Inflates item_list_drawable only when no recycled view is passed; the icon, title and
        // counter are set on every call, so recycled rows show current data.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_list_drawable, null);
        }

        TextView title = v.findViewById(R.id.title);
        TextView counter = v.findViewById(R.id.counter);

        ImageView iconView = v.findViewById(R.id.icon);
        // The icon value must be a valid drawable resource id, or setImageResource cannot resolve
        // it.
        iconView.setImageResource(categories.get(position).icon);

        title.setText(categories.get(position).text);
        // A label of "0" shows "..." instead, while any other label, such as "12", is shown as is;
        // label must not be null, since equals is called on it.
        counter.setText(categories.get(position).label.equals("0") ? "..."
                : categories.get(position).label);

        return v;
    }

}
