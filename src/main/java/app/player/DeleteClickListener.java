/*
 * Debounced click handler that forwards accepted clicks on a speaking-test item to the item's
 * Delete method, passing along the clicked view.
 */
package app.player;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.jalvovia.ieltsfull.view.SpeakingTestItemView;
import com.jalvovia.ieltsfull.view.SpeakingTestItemView_ViewBinding;

public class DeleteClickListener extends DebouncingOnClickListener {
	public final SpeakingTestItemView itemView;
	public DeleteClickListener(SpeakingTestItemView_ViewBinding speakingTestItemView_ViewBinding,
			SpeakingTestItemView speakingTestItemView) 
	{
		itemView = speakingTestItemView;
	}

	@Override
	public void doClick(View v) {
		itemView.Delete(v);
	}
}
