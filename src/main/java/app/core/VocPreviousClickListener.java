/*
 * Click listener that moves the pager back one page. From the first page it wraps to the last.
 */
package app.core;

public class VocPreviousClickListener implements android.view.View.OnClickListener {
	public final VocPagerFragment fragment;

	public VocPreviousClickListener(VocPagerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick (android.view.View view)
	{
		fragment.currentPage = (fragment.currentPage - 1);
		if (fragment.currentPage < 0) {
			// With ten words, going back from page 0 lands on page 9.
			fragment.currentPage = (fragment.vocs.size() - 1);
		}
		fragment.viewPager.setCurrentItem(fragment.currentPage);
	}
}
