package jalmelia.coupon.view;

import androidx.viewpager.widget.ViewPager;

/**
 * The indicator is itself a page-change listener, so it can be registered on the ViewPager it is
 * bound to. It also forwards those events through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener
{
	@Override
	void onPageScrollStateChanged(int state);

	@Override
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	@Override
	void onPageSelected(int position);

	/**
	 * Bind the indicator to a ViewPager.
	 *
	 * @param view
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 *
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>Set the current page of both the ViewPager and indicator.</p>
	 * <p/>
	 * <p>This <strong>must</strong> be used if you need to set the page before
	 * the views are drawn on screen (e.g., default start page).</p>
	 *
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 *
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	void notifyDataSetChanged();

}
