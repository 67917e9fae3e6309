/*
 * List adapter for Lesson rows, each showing its title, capitalized and rendered as HTML, plus an
 * audio icon for lessons whose audio value is longer than four characters. A null list is replaced
 * by one holding a single default Lesson, so the list always has at least one row.
 */
package app.vocab.adapter;

import static app.audio.AppHelper.capitalize;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovia.ieltsfull.R;

import app.model.Lesson;

import java.util.ArrayList;

public class ArticleAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public ArrayList<Lesson> articles;
	public Activity activity;

    public ArticleAdapter(Activity activity, ArrayList<Lesson> articles) {
		this.activity = activity;
		this.articles = articles;
		
		// Null input becomes a one-item list, so getCount returns 1 instead of throwing.
		if (this.articles == null) {
			this.articles = new ArrayList<Lesson>();
			this.articles.add(new Lesson());
		}
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int location) {
		return articles.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		// The inflater is fetched on the first row and reused for later rows.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled row is reused; the title is rewritten and the icon's visibility is set in
		// both branches, so the row never keeps an earlier lesson's state.
		if (v == null)
			v = inflater.inflate(R.layout.article_list_item, null);

		TextView lblListHeader = v.findViewById(R.id.lblListHeader);
		lblListHeader.setText(Html.fromHtml(capitalize(articles.get(position).title)));

		ImageView hasAudio = v.findViewById(R.id.hasAudio);
		// A value longer than 4 characters shows the icon, so a five-character value shows it,
		// while null, empty or four-character values hide it.
		if (articles.get(position).audio != null
				&& articles.get(position).audio.length() > 4) {
			hasAudio.setVisibility(View.VISIBLE);
		} else {
			hasAudio.setVisibility(View.GONE);
		}
		return v;
	}
}
