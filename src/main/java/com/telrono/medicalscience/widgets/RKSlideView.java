/*
 * RKSlideView is a ViewPager that turns its own pages. play() posts the next runnable on the
 * view's message queue, and the runnable advances one page, wrapping by the adapter's count, then
 * posts itself again, so it keeps ticking until it is removed. Detaching from the window removes
 * it, so play() has to be called again once the view is shown again. RKPagerAdapter feeds the
 * pager one full-size ImageView per URL passed to setDatas.
 */
package com.telrono.medicalscience.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrinor.library.utils.imageloader.RKImageLoader;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

/**
 * The banner pager: one image page per URL of its RKPagerAdapter; play() turns to the next page
 * every few seconds, after the last back to the first.
 */
public class RKSlideView extends ViewPager {
	/**
	 * In milliseconds, as postDelayed takes it; the same delay comes before the first turn and
	 * between later turns.
	 */
	private static final long PLAY_INTERVAL = 4000;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// A missing adapter counts as zero pages, so the runnable keeps rescheduling without
			// turning; with one page there is nothing to turn to either.
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				// Wraps with modulo: with 3 pages, item 2 goes to (2 + 1) % 3 = 0, the first page.
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			// Reposted even when nothing was turned, so pages added later through setDatas start
			// turning without another play().
			postDelayed(this, PLAY_INTERVAL);
		}
	};

	public RKSlideView(Context context) {
		super(context);
	}

	public RKSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts (or restarts) turning the pages. */
	public void play() {
		// Removing first keeps a repeated play() from queueing a second runnable, which would turn
		// the pages twice as often.
		removeCallbacks(next);
		postDelayed(next, PLAY_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ends the self-reposting loop before the view leaves its window.
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	/**
	 * One ImageView page per image URL, loaded through RKImageLoader.
	 */
	public static class RKPagerAdapter extends PagerAdapter {
		private final Context context;
		private final ArrayList<String> urls = new ArrayList<String>();

		public RKPagerAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Copies the elements into urls, so later changes to datas reach the pager only through
		 * another setDatas; notifyDataSetChanged makes the pager read getCount again.
		 */
		public void setDatas(ArrayList<String> datas) {
			urls.clear();
			urls.addAll(datas);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key object is its ImageView itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// position indexes urls directly, so it must stay below getCount().
			RKImageLoader.getInstance().loadImage(urls.get(position), iv, R.drawable.default_img_large);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are built fresh by instantiateItem each time, never reused, so the removed
			// view is simply dropped.
			container.removeView((View) object);
		}
	}
}
