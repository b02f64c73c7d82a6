/*
 * The constructor switches the view to matrix scaling and takes over its touch listener. Every
 * touch goes to the scale detector, and to the gesture detector only while no pinch is in
 * progress. Each callback changes suppMatrix and then calls apply, which draws with baseMatrix
 * followed by suppMatrix and shifts suppMatrix so the picture stays centred or covers the view.
 * update must run after any change of drawable or view size, because baseMatrix and the width and
 * height that apply relies on are computed only there.
 */
package com.alrinor.library.widgets.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom for an ImageView: the picture is fitted to the view (base matrix), and pinch, double tap
 * and drag change a second matrix applied over it. Scale stays between 1 and MAX_SCALE.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnViewTapListener viewTapListener;
	private int width, height;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setOnTouchListener(this);
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (viewTapListener != null)
					viewTapListener.onViewTap(imageView, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2x, a tap zooms to exactly 2x around the tap point: at 1.5x the factor is
				// 2 / 1.5 ≈ 1.33. At 2x or more, the zoom is dropped back to the fitted picture.
				if (getScale() < DOUBLE_TAP_SCALE)
					zoom(DOUBLE_TAP_SCALE / getScale(), e.getX(), e.getY());
				else
					suppMatrix.reset();
				apply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The detector gives the old point minus the new one, so the distances are negated
				// to move the picture with the finger. apply then pulls it back if it leaves a
				// gap.
				suppMatrix.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The scale detector sees every event so it can track both pointers. Drags and taps are
		// skipped mid-pinch, so a pinch does not also pan.
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress())
			gestureDetector.onTouchEvent(event);
		return true;
	}

	/** Fits the drawable to the view again and drops any zoom; called when either changes. */
	void update() {
		Drawable d = imageView.getDrawable();
		width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && width > 0 && height > 0)
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		apply();
	}

	/**
	 * Reads suppMatrix alone, so 1 means the fitted picture, whatever baseMatrix scales by.
	 */
	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoom(float factor, float focusX, float focusY) {
		// The factor is trimmed so the total scale stays in [1, MAX_SCALE]. At 2.5x, a pinch
		// factor of 1.6 would give 4x, so it becomes 3 / 2.5 = 1.2.
		float scale = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor)) / getScale();
		suppMatrix.postScale(scale, scale, focusX, focusY);
	}

	/** Keeps the zoomed picture over the view (centred where smaller), then shows it. */
	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		Drawable d = imageView.getDrawable();
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			suppMatrix.postTranslate(offset(rect.left, rect.right, width),
					offset(rect.top, rect.bottom, height));
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
		}
		imageView.setImageMatrix(drawMatrix);
	}

	/**
	 * Returns the shift along one axis. A picture no larger than size is centred; a larger one is
	 * pulled back so no gap shows at either edge. For size 100 and a picture spanning 10..70, the
	 * shift is (100 - 60) / 2 - 10 = 10, giving 20..80.
	 */
	private static float offset(float start, float end, int size) {
		if (end - start <= size)
			return (size - (end - start)) / 2 - start;
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}
}
