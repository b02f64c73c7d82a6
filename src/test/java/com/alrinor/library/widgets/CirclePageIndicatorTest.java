/*
 * Binds a CirclePageIndicator to a three-page ViewPager and gives the page-change listener to the
 * indicator, not the pager. Selecting page 2 on the pager must reach that listener, which shows
 * the indicator passes the pager's changes on.
 */
package com.alrinor.library.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The banner title follows the pages through the indicator, which passes the pager's changes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CirclePageIndicatorTest {

	@Test
	public void forwardsPageChangesOfTheBoundPager() {
		Context context = RuntimeEnvironment.getApplication();
		ViewPager pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		CirclePageIndicator indicator = new CirclePageIndicator(context);
		indicator.setViewPager(pager);
		final int[] selected = { -1 };
		// The listener is set after binding, and it receives the pager's selection only through
		// the indicator.
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected[0] = position;
			}
		});

		pager.setCurrentItem(2);
		// setCurrentItem delivers onPageSelected within the call, so no looper idle is needed
		// before the check.
		assertEquals(2, selected[0]);
	}
}
