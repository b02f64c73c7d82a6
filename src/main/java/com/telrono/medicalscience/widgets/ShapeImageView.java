/*
 * onDraw replaces the view's bitmap drawable with a masked copy of the same pixel size. That copy
 * is cut to the chosen shape, and drawing of that frame is skipped. The next draw finds the copy
 * as the current bitmap and draws normally. Shape and radius are read only when a new bitmap
 * arrives, so they should be set before the image. Corner radii are given in view pixels and
 * scaled to bitmap pixels.
 */
package com.telrono.medicalscience.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Masks a bitmap drawable into a rectangle, rounded rectangle or circle by replacing the drawable
 * with a masked copy.
 */
public class ShapeImageView extends ImageView {

	public static final String TAG = "ShapeImageView";
	
	/**
	 * Default corner radius, in view pixels.
	 */
	private static final int RADIUS_X = 10;
	private static final int RADIUS_Y = 10;
	private int mWidth;
	private int mHeight;
	/**
	 * The last masked bitmap produced; comparing the drawable's bitmap with it tells whether the
	 * swap has already happened.
	 */
	private Bitmap mShapeBmp = null;
	private BitmapDrawable mBmpDrawable = null;
	
	// 图片形状
	/**
	 * 矩形
	 */
	public static final int RECTANGLE = 0;
	/**
	 * 圆角矩形
	 */
	public static final int ROUND_RECTANGLE = 1;
	/**
	 * 圆形
	 */
	public static final int CIRCLE = 2;
	/**
	 * 图片形状
	 */
	private int mShape = ROUND_RECTANGLE;
	/**
	 * x轴半径
	 */
	private int mRadiusX = RADIUS_X;
	/**
	 * y轴半径
	 */
	private int mRadiusY = RADIUS_Y;
	
	/**
	 * SRC_IN keeps image pixels only where the shape mask is already drawn.
	 */
	private PorterDuffXfermode xfermode = 
			new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	private PaintFlagsDrawFilter pdf = 
			new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	public ShapeImageView(Context context) {
		super(context);
	}
	
	public ShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 获取图片形状
	 */
	public int getShape() {
		return mShape;
	}
	
	/**
	 * 设置图片形状
	 */
	public void setShape(int shape) {
		mShape = shape;
	}
	
	/**
	 * 获取x轴半径
	 */
	public int getRadiusX() {
		// Returns 0 for any other shape, even though a radius is stored.
		return mShape == ROUND_RECTANGLE ? mRadiusX : 0;
	}
	
	/**
	 * 获取y轴半径
	 */
	public int getRadiusY()
	{
		return mShape == ROUND_RECTANGLE ? mRadiusY : 0;
	}
	
	/**
	 * 设置圆角半径，仅在圆角矩形时生效
	 */
	public void setRadius(int radiusX, int radiusY)
	{
		// Ignored unless the shape is already a rounded rectangle, so setShape must come first.
		if (mShape == ROUND_RECTANGLE) {
			mRadiusX = radiusX;
			mRadiusY = radiusY;
		}
	}
	
	/**
	 * 获取不同形状的bitmap
	 * @param width view宽度
	 * @param height view高度
	 * @param shape 形状
	 */
	private Bitmap getShapeBitmap(int width, int height, Bitmap bitmapSrc, int shape)
	{
		int bmpSrcWidth = bitmapSrc.getWidth();
		int bmpSrcHeight = bitmapSrc.getHeight();
		Bitmap bmpDst = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmpDst);
		
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.WHITE);
		// Maps view pixels to bitmap pixels: a 200 px bitmap in a 100 px view gives 2.0, so a
		// radius of 10 becomes 20.
		float widthScaleRatio = 1.0f * bmpSrcWidth / (1.0f * width);
		float heightScaleRatio = 1.0f * bmpSrcHeight / (1.0f * height);
		canvas.setDrawFilter(pdf);
		switch (shape) {
		case RECTANGLE:
			canvas.drawRect(new RectF(0, 0, bmpSrcWidth, bmpSrcHeight), p);
			break;
		case ROUND_RECTANGLE:
			canvas.drawRoundRect(new RectF(0, 0, bmpSrcWidth, bmpSrcHeight), mRadiusX * widthScaleRatio, mRadiusY * heightScaleRatio, p);
			break;
		case CIRCLE:
			// The oval fills the bitmap bounds, so a non-square bitmap gives an ellipse.
			canvas.drawOval(new RectF(0, 0, bmpSrcWidth, bmpSrcHeight), p);
			break;
		}
		p.setXfermode(xfermode);
		Rect rectDst = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);
		// Drawn after the mask, so image pixels survive only inside the shape and the rest stays
		// transparent.
		canvas.drawBitmap(bitmapSrc, null, new RectF(rectDst), p);
		p.setXfermode(null);
		return bmpDst;
	}
	
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		if (getDrawable() instanceof BitmapDrawable && getDrawable() != null) {
			mBmpDrawable = (BitmapDrawable) getDrawable();
			// Once the masked copy is the drawable this test fails and normal drawing resumes;
			// setting a new image triggers another rebuild.
			if (!mBmpDrawable.getBitmap().equals(mShapeBmp)) {
				mWidth = getWidth();
				mHeight = getHeight();
				mShapeBmp = getShapeBitmap(mWidth, mHeight, mBmpDrawable.getBitmap(), mShape);
				BitmapDrawable drawable = new BitmapDrawable(mShapeBmp);
				// Setting the drawable causes another draw, and returning here skips drawing the
				// unmasked frame.
				setImageDrawable(drawable);
				return;
			}
		}
		super.onDraw(canvas);
	}
}
