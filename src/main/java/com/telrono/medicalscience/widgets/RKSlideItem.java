/*
 * An image carousel tile with a page indicator and a title line. setDatas feeds each item's icon
 * address to the pager adapter and starts playback. Page changes update the title, and a click
 * anywhere on the tile reports the current page and its item to the listener. Touch handling keeps
 * parent views from stealing horizontal drags. It treats a finger move of more than 10 px as a
 * drag, not a tap.
 */
package com.telrono.medicalscience.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.library.widgets.CirclePageIndicator;
import com.telrono.medicalscience.modules.medical.entities.Medical;
import com.telrono.zhongyaodaquan.R;

import java.util.ArrayList;

public class RKSlideItem extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private RKSlideView slideView;
	private CirclePageIndicator indicator;
	private TextView title_tv;

	/**
	 * In the same order as the pager pages, so a page position indexes this list directly.
	 */
	private ArrayList<? extends Medical> datas;
	private RKSlideListener listener;
	private float x;
	private float y;
	/**
	 * Set true on finger down and cleared by a move over 10 px or by onTouchEvent; on finger up it
	 * decides whether the release counts as a tap.
	 */
	boolean hand = true;

	public RKSlideItem(Context context) {
		super(context);
		init(context);
	}

	public RKSlideItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		FrameLayout item = (FrameLayout) View.inflate(context, R.layout.layout_lvitem_news_slide, null);
		addView(item);
		slideView = (RKSlideView) item.findViewById(R.id.slideView);
		indicator = (CirclePageIndicator) item.findViewById(R.id.indicator);
		indicator.setStrokeWidth(0);
		indicator.setPageCircleColor(Color.WHITE);
		title_tv = (TextView) item.findViewById(R.id.tv_slide_title);
		setOnClickListener(this);
	}

	public void setDatas(ArrayList<? extends Medical> datas) {
		this.datas = datas;
		// Needs a non-empty list, since get(0) throws on an empty one.
		title_tv.setText(datas.get(0).title);
		RKSlideView.RKPagerAdapter adapter = new RKSlideView.RKPagerAdapter(getContext());
		slideView.setAdapter(adapter);
		indicator.setViewPager(slideView);
		// Page changes reach onPageSelected through the indicator, which is bound to the pager on
		// the line above.
		indicator.setOnPageChangeListener(this);
		ArrayList<String> urls = new ArrayList<String>();
		for (Medical news : datas) {
			urls.add(news.iconUrl);
		}
		adapter.setDatas(urls);
		slideView.play();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Medical msg = datas.get(position);
		title_tv.setText(msg.title);
	}

	@Override
	public void onClick(View v) {
		if (listener != null && datas != null && datas.size() > 0) {
			// The current pager item indexes datas directly, so the page count must match the list
			// size.
			Medical news = datas.get(slideView.getCurrentItem());
			listener.onSlideClicked(slideView.getCurrentItem(), news);
		}
	}

	public void setListener(RKSlideListener listener) {
		this.listener = listener;
	}

	public interface RKSlideListener {
		void onSlideClicked(int position, Medical msg);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // Claims every gesture up front; control goes back to the parent on a mostly vertical
        // move, on cancel or on release.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            x = ev.getX();
            y = ev.getY();
            hand = true;
            // super.onTouchEvent calls the base class handler directly and bypasses the override
            // below, so hand is not reset here.
            super.onTouchEvent(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            // 获取当前手指位置
            float currentX = ev.getX();
            float currentY = ev.getY();
            // A move of more than 10 px on either axis, e.g. 12 px sideways, marks the gesture as
            // a drag.
            if (Math.abs(currentY - y) > 10 || Math.abs(currentX - x) > 10) {
                hand = false;
            }
            // When the vertical distance is larger, e.g. dy 30 against dx 5, the parent may take
            // the gesture and scroll.
            if (Math.abs(currentY - y) > Math.abs(currentX - x)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            getParent().requestDisallowInterceptTouchEvent(false);
            break;
        case MotionEvent.ACTION_UP:
            if (hand) {
                // Only a tap gets the release event needed for a click; after a drag the pressed
                // look is cleared instead.
                super.onTouchEvent(ev);
            } else {
                setPressed(false);
            }
            getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    // Any event reaching this override clears hand; an exception from base handling is logged,
	    // and the event is then reported as consumed.
	    hand = false;
	    boolean result = true;
	    try {
	      result = super.onTouchEvent(ev);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return result;
	}
}
