package app.core;

import android.content.Intent;

import com.jalvovia.ieltsfull.ArticleDetailActivity;
import com.jalvovia.ieltsfull.ListArticlesActivity;

import app.model.Lesson;

import java.util.ArrayList;

/**
 * Opens the detail screen for the tapped lesson in the list.
 */
public class ArticleItemClickListener implements android.widget.AdapterView.OnItemClickListener{
    public final ArrayList items;
    public final ListArticlesActivity.PlaceholderFragment host;

    public ArticleItemClickListener(ListArticlesActivity.PlaceholderFragment host, ArrayList items) {
        this.host = host;
        this.items = items;
    }

    public void onItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id)
    {
        // open article detail page
        Intent intent = new Intent(this.host.getActivity(), ArticleDetailActivity.class);
        // The value passed under "id" is the lesson's id field, and the detail screen reads it
        // as the id.
        intent.putExtra("id" ,((Lesson) items.get(position)).id);
        this.host.startActivity(intent);
        // position must be within items, otherwise get throws.
        return;
    }
}
