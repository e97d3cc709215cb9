/*
 * Robolectric tests of the picture cut-out screen, which is started with a picture path and shows
 * a crop view. Each test writes a real 400 by 300 PNG into the cache folder and opens the activity
 * on it. It then finds the crop view by its resource name and drives it with synthetic touches.
 * The checks cover the crop frame's rectangles, a cropped bitmap sized from the shown-to-source
 * scale, and the toast shown when loading or saving fails.
 */
package com.LorvoVia.sdk.photo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;

import com.LorvoVia.sdk.photo.UI.Auto_CutOutPhotoActivity;
import com.jallatro.test.Robo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
	/**
	 * setup() runs the activity through create, start and resume, so the returned activity already
	 * holds its views. The picture path travels in the "crop_start_image_path" extra.
	 */
	private static Auto_CutOutPhotoActivity open(String picture) {
		return Robolectric.buildActivity(Auto_CutOutPhotoActivity.class,
				new Intent().putExtra("crop_start_image_path", picture)).setup().get();
	}

	/**
	 * Sends one down, move and up gesture that starts at (x, y) and moves dx both right and down,
	 * so a drag that starts near the top-left corner pulls that corner inwards diagonally. The
	 * draw on a bare Canvas afterwards matches how the tests read the view's rectangles only after
	 * a draw.
	 */
	private static void drag(Auto_MyCropImageView crop, int x, int y, int dx) {
		crop.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		crop.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dx, 0));
		crop.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dx, 0));
		crop.draw(new Canvas());
	}

	@Test
	public void afterACornerDragTheFrameMovesAlongAndTheCropComesFromTheFramedArea() {
		String picture = Robo.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png"), 400, 300);
		Auto_MyCropImageView crop = (Auto_MyCropImageView) Robo.view(open(picture), "auto_id_cutout_photo_cropImg");
		crop.draw(new Canvas());
		Rect frame = new Rect(crop.mDrawableFloatRect);
		// The assert compares the frame width in pixels with 230, so it equals 230 dp only at a
		// density of 1.
		assertEquals("the avatar's crop size, in dp", 230, frame.width());

		// The drag starts 2 px inside the top-left corner and moves it 20 px inwards. The expected
		// frame shrinks on all four sides by 20, so it stays centred and a 230 px width becomes
		// 190.
		drag(crop, frame.left + 2, frame.top + 2, 20);
		assertEquals(new Rect(frame.left + 20, frame.top + 20, frame.right - 20, frame.bottom - 20), crop.mDrawableFloatRect);
		// The drawable that paints the frame must take the same bounds as the frame rectangle.
		assertEquals(crop.mDrawableFloatRect, crop.mFloatDrawable.getBounds());
		// The frame's corner now sits at left + 20, so left + 22 is again 2 px inside it. A
		// further 10 px leaves the left edge 30 past where it started and the width at 230 - 60 =
		// 170.
		drag(crop, frame.left + 22, frame.top + 22, 10);
		assertEquals(frame.left + 30, crop.mDrawableFloatRect.left);

		// The scale maps shown pixels back to the 300 px source height. For example, if the
		// picture were shown 150 px tall, the scale would be 2, and a 170 px frame would give a
		// 340 px crop.
		float scale = 300f / crop.mDrawableDstRect.height();
		Bitmap cropped = crop.getCropImage();
		assertEquals((int) (crop.mDrawableFloatRect.width() * scale), cropped.getWidth());
		assertEquals((int) (crop.mDrawableFloatRect.height() * scale), cropped.getHeight());
		// Cropping must not recycle the bitmap that the view is still showing.
		assertFalse("the picture shown stays", ((BitmapDrawable) crop.mDrawable).getBitmap().isRecycled());
	}

	@Test
	public void aCropThatCannotBeSavedShowsItsTipAndReturnsNothing() throws Exception {
		String picture = Robo.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png"), 400, 300);
		// A plain file is created where the cache folder would go, so no folder can be made there
		// and saving the crop fails. createNewFile returns false if the path already exists, so
		// the assert also catches a file left over from an earlier run.
		File cache = new File(Environment.getExternalStorageDirectory(), "LorvoVia/cache");
		cache.getParentFile().mkdirs();
		assertTrue("a file where the cache folder would be", cache.createNewFile());
		Auto_CutOutPhotoActivity cutOut = open(picture);
		// The view is drawn before the OK click so its rectangles exist when the crop is taken.
		Robo.view(cutOut, "auto_id_cutout_photo_cropImg").draw(new Canvas());
		Robo.click(cutOut, "auto_id_cutout_photo_crop_ok_layout");
		// Robo.until keeps running the main looper, for up to 10 seconds, until the latest dialog
		// is no longer showing.
		Robo.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("图片处理失败", ShadowToast.getTextOfLatestToast());
		// After the failure the screen stays open and returns no result.
		assertFalse(cutOut.isFinishing());
	}

	@Test
	public void aPictureThatCannotBeLoadedShowsItsTip() {
		// Only the toast is checked for a path that has no file.
		open("/nowhere/missing.png");
		assertEquals("加载图片失败,请重试!", ShadowToast.getTextOfLatestToast());
	}
}
