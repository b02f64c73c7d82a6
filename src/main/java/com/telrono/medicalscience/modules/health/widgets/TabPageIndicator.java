/*
 * The tabs are plain TextViews in one LinearLayout, rebuilt by notifyDataSetChanged whenever the
 * pager's adapter changes. setViewPager must come first, because every method reads viewPager.
 * Selection flows one way: a tab tap moves the pager, and the pager's onPageSelected marks the tab
 * and scrolls it to the middle.
 */
package com.telrono.medicalscience.modules.health.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.zhongyaodaquan.R;

/**
 * A horizontal strip of tabs, one per page of the bound ViewPager, titled by the adapter's
 * getPageTitle. The current page's tab is selected (drawable vpi__tab_indicator, text colour
 * selector_indicator_tabtext); a tap on a tab shows its page. Page changes of the pager are passed
 * on to the listener set with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	private final View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Tabs are added in page order and nothing else goes into tabLayout, so a tab's child
			// index is its page number.
			viewPager.setCurrentItem(tabLayout.indexOfChild(view));
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Added rather than set, so the pager's other listeners keep working.
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Rebuilds the tabs from the pager's adapter. */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// With no adapter there are no tabs; page 0 is then passed on, and nothing is selected or
		// scrolled.
		int count = adapter == null ? 0 : adapter.getCount();
		// 16 dp of side padding, converted to pixels for the screen's density.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			// The dimension is already in pixels, so the size is set in px to avoid scaling it a
			// second time.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.default_text_size_mid));
			tab.setTextColor(getResources().getColorStateList(R.color.selector_indicator_tabtext));
			tab.setBackgroundResource(R.drawable.vpi__tab_indicator);
			tab.setOnClickListener(tabClickListener);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// The pager's page is clamped to the new tab count: with 3 tabs and the pager on page 5,
		// tab 2 is selected.
		setCurrentItem(count == 0 ? 0 : Math.min(viewPager.getCurrentItem(), count - 1));
		requestLayout();
	}

	private void setCurrentItem(int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == item);
		}
		if (item < tabLayout.getChildCount()) {
			final View tab = tabLayout.getChildAt(item);
			// Posted so the tab has been laid out, and its left and width are known, when the
			// scroll is worked out.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab. A 100 px tab at left 500 in a 400 px strip scrolls to 500 -
					// (400 - 100) / 2 = 350.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
