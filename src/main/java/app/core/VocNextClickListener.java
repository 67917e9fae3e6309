/*
 * Click listener that moves the vocabulary pager forward one page through showNextPage.
 */
package app.core;

public class VocNextClickListener implements android.view.View.OnClickListener {
	public final VocPagerFragment fragment;

	public VocNextClickListener(VocPagerFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick (android.view.View view)
	{
		fragment.showNextPage();
	}
}
