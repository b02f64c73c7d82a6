/*
 * Draws a ShapeImageView set to RECTANGLE offscreen with native graphics, so pixel reads give real
 * values, then reads the bitmap the view holds after that draw. The picture is solid red and fills
 * a 20 by 20 view. Any pixel the mask removed would therefore stop reading as red. The corner (0,
 * 0) is the first point a rounded or round mask would clear, and the centre (10, 10) is checked
 * too.
 */
package com.telrono.medicalscience.widgets;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The prescription rows' image view: each shape keeps the picture inside its mask. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeImageViewTest {

	@Test
	public void aRectangleKeepsTheWholePicture() {
		ShapeImageView view = new ShapeImageView(RuntimeEnvironment.getApplication());
		view.setShape(ShapeImageView.RECTANGLE);
		Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		view.setImageDrawable(new BitmapDrawable(view.getResources(), red));
		view.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
		// Layout gives the view its 20 by 20 bounds; without it the draw below would have no size
		// to mask.
		view.layout(0, 0, 20, 20);
		// the first draw masks the picture and sets the masked copy
		view.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));

		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(Color.RED, shown.getPixel(0, 0));
		assertEquals(Color.RED, shown.getPixel(10, 10));
	}
}
