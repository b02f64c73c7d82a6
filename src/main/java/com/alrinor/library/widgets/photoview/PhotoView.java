/*
 * An ImageView that hands all zoom and tap handling to the one PhotoViewAttacher made in its
 * constructor. Any change of drawable or of view size calls the attacher's update, which fits the
 * picture again and clears the zoom, so a new image or a new size always starts unzoomed.
 */
package com.alrinor.library.widgets.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture fits the view and can be zoomed with a pinch or a double tap and
 * moved when zoomed; a single tap is reported to the OnViewTapListener. The work is done by
 * PhotoViewAttacher.
 */
public class PhotoView extends ImageView {
	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Called from the super constructor for an android:src, before the attacher exists.
		if (attacher != null)
			attacher.update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This only runs after construction, so the attacher always exists here. update reads the
		// new width and height from the view itself, so it must come after super.
		attacher.update();
	}
}
