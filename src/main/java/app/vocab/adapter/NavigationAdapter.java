/*
 * Navigation list adapter that pairs labels[i] with icons[i] for each row; icons must be at least
 * as long as labels.
 */
package app.vocab.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovia.ieltsfull.R;

public class NavigationAdapter extends ArrayAdapter<String> {
	public final Activity activity;
	public final String[] labels;
	public final Integer[] icons;

	public NavigationAdapter(Activity activity, String[] labels,
                             Integer[] icons) {
		// labels is passed to the ArrayAdapter, so the row count and getItem follow the labels
		// array.
		super(activity, R.layout.custnavigation, labels);
		this.activity = activity;
		this.labels = labels;
		this.icons = icons;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = this.activity.getLayoutInflater();
		// Inflates a new row on every call and does not reuse the recycled view passed in.
		View rowView = inflater.inflate(R.layout.custnavigation, null, true);
		TextView lblListHeader = (TextView) rowView
				.findViewById(R.id.lblListHeader);
		ImageView imgListGroupIndicator = (ImageView) rowView
				.findViewById(R.id.videos_group_indicator);

		lblListHeader.setText(this.labels[position]);
		imgListGroupIndicator.setImageResource(this.icons[position]);

		return rowView;
	}
}
