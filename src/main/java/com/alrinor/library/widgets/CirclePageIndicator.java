/*
 * A custom View that draws one dot per adapter page and tracks the selected page by registering
 * itself on the pager in setViewPager. It keeps the pager, the forwarding listener and the current
 * page. Every scroll, selection and state callback is forwarded to the listener, and a selection
 * also redraws. With no pager or no adapter the count is 0, so nothing is drawn and only padding
 * is measured.
 */
package com.alrinor.library.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.alrinor.library.R;

/**
 * A row of dots, one per page of the bound ViewPager, the current page's dot filled. Page changes
 * of the pager are passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Dot radius and stroke width come from dimension resources. Unselected dots are
		// half-transparent white and the outline is a faint black, both given in ARGB.
		radius = getResources().getDimension(R.dimen.indicator_radius);
		pagePaint.setColor(0x80ffffff);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0x40000000);
		strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.indicator_stroke_width));
		fillPaint.setColor(getResources().getColor(R.color.main_color));
	}

	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth(width);
		invalidate();
	}

	/** The colour of the dots of the pages not shown. */
	public void setPageCircleColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int getCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float diameter = 2 * radius + strokePaint.getStrokeWidth();
		// Each dot takes two diameters of width: radius 4 and stroke 1 give diameter 9, so 5 pages
		// measure 90 pixels plus padding. The height adds 1 pixel and rounds up.
		int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * diameter * 2);
		int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + diameter + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0)
			return;
		float spacing = radius * 4;
		// Centres the row: with width 100, no padding, radius 4 and 5 pages, spacing is 16 and the
		// row spans 64, so the first centre is at 18 and the last at 82.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - spacing * (count - 1)) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * spacing;
			canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
			// The outline is drawn over every dot, selected or not, unless its width is 0.
			if (strokePaint.getStrokeWidth() > 0)
				canvas.drawCircle(cx, cy, radius, strokePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}
}
