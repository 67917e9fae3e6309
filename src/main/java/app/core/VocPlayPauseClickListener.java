/*
 * Play/pause button for the vocabulary slideshow. Each click reads the "waiting_time" setting in
 * seconds, 8 by default, and turns it into autoAdvanceDelay in ms, so 8 becomes 8000. Depending on
 * fragment.playing, the click either stops auto-advance or starts it, and swaps the button icon to
 * match.
 */
package app.core;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.jalvovia.ieltsfull.R;

public class VocPlayPauseClickListener implements android.view.View.OnClickListener {
	public final VocPagerFragment fragment;

	public VocPlayPauseClickListener(VocPagerFragment fragment) {
	this.fragment=fragment;
	}

	public void onClick (android.view.View v)
	{
		fragment. autoAdvanceDelay = ((fragment.settings.getInt("waiting_time", 8)) * 1000);

		android.widget.ImageView imageView = (android.widget.ImageView)v;

		// While playing, the button shows the play icon and auto-advance is stopped.
		if (fragment.playing) {

			imageView.setImageDrawable(fragment.iconHelper.buildSelectorDrawableWithColor(GoogleMaterial.Icon.gmd_play_circle_filled, 33, fragment.getResources().getColor(R.color.primary_dark), fragment.getResources().getColor(R.color.accent)));
			fragment.stopAutoAdvance();
			fragment.playing = false;
			return;
		}
		else {
			fragment.playing = true;

			imageView.setImageDrawable(fragment.iconHelper.buildSelectorDrawableWithColor(GoogleMaterial.Icon.gmd_pause_circle_filled, 33, fragment.getResources().getColor(R.color.primary_dark), fragment.getResources().getColor(R.color.accent)));
			// currentPage is stepped back by one before the task runs right away, instead of
			// waiting for the first delay.
			fragment.currentPage = (fragment.currentPage - 1);
			fragment.autoAdvanceTask.run();
			return;
		}
	}
}
