/*
 * Shows a drawable inside the view with a crop frame over it, turns touch gestures into image
 * movement or frame resizing, and cuts the framed area out as a new bitmap. setDrawable only
 * stores the drawable and flags a fresh layout. The next onDraw runs configureBounds, which fits
 * the image into the view, centres the crop rect and copies it into the frame drawable's bounds.
 * onTouchEvent then changes the shared rects: one finger pans the image rect, two fingers zoom it
 * about its centre, and dragging a frame corner grows or shrinks the crop rect. getCropImage maps
 * the crop rect back onto the source bitmap through the current image rect.
 */
package com.LorvoVia.sdk.photo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;

public class Auto_MyCropImageView extends View {

	/**
	 * Last position of the single tracked pointer; each move event takes its dx and dy from here
	 * and then overwrites it.
	 */
	private float oldX = 0, oldY = 0;

	/**
	 * Previous positions of the first two pointers, used as the baseline span for pinch zoom and
	 * advanced after every zoom step.
	 */
	private float oldx_0 = 0, oldy_0 = 0;
	private float oldx_1 = 0, oldy_1 = 0;

	/**
	 * Touch state machine: the first multi-pointer event records the baseline (MULTI_START), later
	 * multi-pointer events zoom (MULTI_TOUCHING), and a single-pointer event returns to SINGLE.
	 */
	private final int STATUS_Touch_SINGLE = 1;
	private final int STATUS_TOUCH_MULTI_START = 2;
	private final int STATUS_TOUCH_MULTI_TOUCHING = 3;

	private int mStatus = STATUS_Touch_SINGLE;

	private final int defaultCropWidth = 300;
	private final int defaultCropHeight = 300;
	/**
	 * Crop frame size in dp; dipTopx converts it to pixels when the frame is laid out.
	 */
	private int cropWidth = defaultCropWidth;
	private int cropHeight = defaultCropHeight;
	/**
	 * When false, configureBounds replaces the crop size with half of the screen's short side on
	 * each fresh layout.
	 */
	private boolean cropSizeGiven = false;

	protected Context mContext;
	protected Drawable mDrawable;
	protected Auto_MyFloatDrawable mFloatDrawable;//裁剪初始框框的Drawable
	/**
	 * Stays 0 until the first configureBounds; zoom derives the image height from the width with
	 * this ratio so the aspect is kept.
	 */
	protected float oriRationWH = 0;// image initial widthHeightRatio
	/**
	 * Zoom limits are ratios of the current image width to mDrawableSrcRect's width, so the image
	 * spans from a third to five times its first fitted size.
	 */
	protected final float maxZoomOut = 5f;
	protected final float minZoomIn = 0.333333f;
	protected Rect mDrawableSrcRect = new Rect();// 传进来的bitmap的rect,中心为只在屏幕上的中心点；
	protected Rect mDrawableDstRect = new Rect();// 传进来的bitmap的rect
	protected Rect mDrawableFloatRect = new Rect();// 裁剪出的Rect，中心在屏幕上的中心点
	/**
	 * True until the next configureBounds; both setDrawable overloads set it so the following draw
	 * recomputes all three rects.
	 */
	protected boolean isFrist = true;

	/**
	 * Classification of the down position relative to the crop frame, made by getTouchEdge; it
	 * decides what a following single-finger move does.
	 */
	private final int EDGE_LT = 1;
	private final int EDGE_RT = 2;
	private final int EDGE_LB = 3;
	private final int EDGE_RB = 4;
	private final int EDGE_MOVE_IN = 5;
	private final int EDGE_MOVE_OUT = 6;
	private final int EDGE_NONE = 7;

	/**
	 * Kept for the whole gesture. ACTION_POINTER_UP resets it to EDGE_NONE, which matches no move
	 * case, so after a pinch the remaining finger neither pans nor resizes until the next down.
	 */
	public int currentEdge = EDGE_NONE;

	/**
	 * Whether the down position lay inside the crop rect; EDGE_MOVE_IN panning also requires it.
	 */
	private boolean isTouchInSquare = true;

	// 是否可裁剪
	private boolean b_can_crop = true;

	public Auto_MyCropImageView(Context context) {
		super(context);
		init(context);
	}

	public Auto_MyCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Auto_MyCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mFloatDrawable = new Auto_MyFloatDrawable(context);
	}

	/**
	 * The crop size is given in dp. Nothing is laid out here: invalidate leads to onDraw, whose
	 * configureBounds fits the image and centres a frame of this size.
	 */
	public void setDrawable(Drawable d, int cropWidth, int cropHeight) {
		mDrawable = d;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		cropSizeGiven = true;
		isFrist = true;
		invalidate();
	}


	public void setDrawableSrcPath (String path) {

	}

	/**
	 * Same as the sized overload, but lets configureBounds pick the frame size from the screen.
	 */
	public void setDrawable(Drawable d) {
		mDrawable = d;
		cropSizeGiven = false;
		isFrist = true;
		invalidate();
	}

	/**
	 * Always returns true so the view keeps receiving every event of the gesture. The pointer
	 * count first updates mStatus, then the action decides whether the image rect or the crop rect
	 * changes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		System.out.println("Bounds:" + mFloatDrawable.getBounds().left + "," + mFloatDrawable.getBounds().top + "," + mFloatDrawable.getBounds().width() + "," + mFloatDrawable.getBounds().height());
		// Status only moves forward in this branch, and the baseline pointers are captured once,
		// so each zoom ratio is measured against the previous zoom step.
		if (event.getPointerCount() > 1) {// 多点操作

			if (mStatus == STATUS_Touch_SINGLE) {// 第一次多点触屏
				mStatus = STATUS_TOUCH_MULTI_START;
				oldx_0 = event.getX(0);
				oldy_0 = event.getY(0);
				oldx_1 = event.getX(1);
				oldy_1 = event.getY(1);
			} else if (mStatus == STATUS_TOUCH_MULTI_START) {
				mStatus = STATUS_TOUCH_MULTI_TOUCHING;
			}
		} else {// 单点操作

			// Leaving a multi-pointer state resets the pan origin to the remaining pointer, so the
			// next move does not jump by the distance between the fingers.
			if (mStatus == STATUS_TOUCH_MULTI_START || mStatus == STATUS_TOUCH_MULTI_TOUCHING) {
				oldx_0 = 0;
				oldy_0 = 0;
				oldx_1 = 0;
				oldy_1 = 0;

				oldX = event.getX();
				oldY = event.getY();
			}
			mStatus = STATUS_Touch_SINGLE;
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// Truncated to whole pixels; during multi-touch getX() reads pointer 0.
				int dx = (int) (event.getX() - oldX);
				int dy = (int) (event.getY() - oldY);

				oldX = event.getX();
				oldY = event.getY();

				// 图片缩放或平移
				if ((dx == 0 && dy == 0) || currentEdge == EDGE_MOVE_OUT || mStatus == STATUS_TOUCH_MULTI_TOUCHING) {
					// Two-finger zoom; the baseline pointers were recorded by the earlier
					// MULTI_START event.
					if (mStatus == STATUS_TOUCH_MULTI_TOUCHING) {
						float newx_0 = event.getX(0);
						float newy_0 = event.getY(0);
						float newx_1 = event.getX(1);
						float newy_1 = event.getY(1);
						boolean isDependHeight = false;

						float oldWidth = Math.abs(oldx_1 - oldx_0);
						float oldHeight = Math.abs(oldy_1 - oldy_0);
						float newWidth = Math.abs(newx_1 - newx_0);
						float newHeight = Math.abs(newy_1 - newy_0);

						// The axis whose finger span changed more sets the ratio. Example: a span
						// of 200x50 becomes 240x60; width changed by 40 and height by 10, so
						// ration = 240 / 200 = 1.2.
						isDependHeight = Math.abs(newHeight - oldHeight) > Math.abs(newWidth - oldWidth);

						float ration = isDependHeight ? newHeight / oldHeight : newWidth / oldWidth;

						int centerX = mDrawableDstRect.centerX();
						int centerY = mDrawableDstRect.centerY();

						// Height follows from width and the original aspect ratio, so zoom keeps
						// the image's proportions. Example: width 600 times 1.2 is 720, and with a
						// ratio of 1.5 the height is 480.
						int _newWidth = (int) (mDrawableDstRect.width() * ration);
						int _newHeight = (int) (_newWidth / oriRationWH);

						// 缩放比例限制在 minZoomIn 与 maxZoomOut 之间
						float tmpZoomRation = (float) _newWidth / mDrawableSrcRect.width();
						// Example: with a source width of 600, a new width of 3300 gives 5.5, so
						// the width is capped at 3000; below a third it is raised to 200.
						if (tmpZoomRation >= maxZoomOut) {
							_newWidth = (int) (mDrawableSrcRect.width() * maxZoomOut);
							_newHeight = (int) (_newWidth / oriRationWH);
						} else if (tmpZoomRation <= minZoomIn) {
							_newWidth = (int) (mDrawableSrcRect.width() * minZoomIn);
							_newHeight = (int) (_newWidth / oriRationWH);
						}

						// Rebuilt around the old centre, so the image zooms about its own centre
						// rather than about the fingers; odd sizes lose a pixel to the integer
						// halves.
						mDrawableDstRect.set(centerX - _newWidth / 2, centerY - _newHeight / 2, centerX + _newWidth / 2, centerY + _newHeight / 2);

						invalidate();
						oldx_0 = newx_0;
						oldy_0 = newy_0;
						oldx_1 = newx_1;
						oldy_1 = newy_1;
					} else if (mStatus == STATUS_Touch_SINGLE && (dx != 0 || dy != 0)) {
						// A single-finger drag that started outside the crop frame pans the image.
						mDrawableDstRect.offset(dx, dy);
						invalidate();
					}
				}
				// 拖动裁剪框的角调整大小，或在框内拖动图片
				else {
					// 视图的边界
					int right = Auto_MyCropImageView.this.getRight();
					int bottom = Auto_MyCropImageView.this.getBottom();

					switch (currentEdge) {
						case EDGE_LT:// 裁剪框左上角
							// Corner drags use only dx and move all four sides by it, so the frame
							// keeps its centre and changes width and height equally. Example:
							// (100,100,400,400) with dx 10 on the top-left corner becomes
							// (110,110,390,390). The step is dropped unless every side stays
							// between 0 and the view's right and bottom.
							if (mDrawableFloatRect.top + dx >= 0 && mDrawableFloatRect.bottom - dx <= bottom && mDrawableFloatRect.left + dx >= 0 && mDrawableFloatRect.right - dx <= right) {
								mDrawableFloatRect.set(mDrawableFloatRect.left + dx, mDrawableFloatRect.top + dx, mDrawableFloatRect.right - dx, mDrawableFloatRect.bottom - dx);
							}
							break;
						case EDGE_RT:// 裁剪框右上角
							// Mirrored sign: dragging a right-hand corner to the right grows the
							// frame, e.g. dx 10 turns (100,100,400,400) into (90,90,410,410).
							if (mDrawableFloatRect.top - dx >= 0 && mDrawableFloatRect.bottom + dx <= bottom && mDrawableFloatRect.left - dx >= 0 && mDrawableFloatRect.right + dx <= right) {
								mDrawableFloatRect.set(mDrawableFloatRect.left - dx, mDrawableFloatRect.top - dx, mDrawableFloatRect.right + dx, mDrawableFloatRect.bottom + dx);
							}
							break;
						case EDGE_LB:// 裁剪框左下角
							if (mDrawableFloatRect.top + dx >= 0 && mDrawableFloatRect.bottom - dx <= bottom && mDrawableFloatRect.left + dx >= 0 && mDrawableFloatRect.right - dx <= right) {
								mDrawableFloatRect.set(mDrawableFloatRect.left + dx, mDrawableFloatRect.top + dx, mDrawableFloatRect.right - dx, mDrawableFloatRect.bottom - dx);
							}
							break;
						case EDGE_RB:// 裁剪框右下角
							if (mDrawableFloatRect.top - dx >= 0 && mDrawableFloatRect.bottom + dx <= bottom && mDrawableFloatRect.left - dx >= 0 && mDrawableFloatRect.right + dx <= right) {
								mDrawableFloatRect.set(mDrawableFloatRect.left - dx, mDrawableFloatRect.top - dx, mDrawableFloatRect.right + dx, mDrawableFloatRect.bottom + dx);
							}
							break;
						// Dragging inside the frame pans the image, not the frame. The step is
						// taken only when the down landed inside the frame and the frame, shifted
						// by the same dx and dy, would still fit between 0 and getRight/getBottom.
						case EDGE_MOVE_IN:// 在裁剪框里面拖动，移动图片
							if (isTouchInSquare
									&& mDrawableFloatRect.top + dy >= 0
									&& mDrawableFloatRect.bottom + dy <= Auto_MyCropImageView.this.getBottom()
									&& mDrawableFloatRect.left + dx >= 0
									&& mDrawableFloatRect.right + dx <= Auto_MyCropImageView.this.getRight()
								) {

								mDrawableDstRect.offset(dx, dy);

							}
							break;
					}

					// A frame shrunk past its centre ends with left > right or top > bottom; sort
					// swaps them so the rect stays valid for contains and width.
					mDrawableFloatRect.sort();
					invalidate();
				}

				break;
			case MotionEvent.ACTION_DOWN:

				oldX = event.getX();
				oldY = event.getY();

				// Classified against the frame drawable's bounds, which configureBounds copied
				// from the crop rect at the last draw.
				currentEdge = getTouchEdge((int) oldX, (int) oldY);
				isTouchInSquare = mDrawableFloatRect.contains((int) event.getX(), (int) event.getY());
				break;
			case MotionEvent.ACTION_UP:
				// Once the finger lifts, the image is pulled back if it has left the view
				// entirely.
				checkBounds();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				currentEdge = EDGE_NONE;
				break;
		}

		System.out.println("crop:DrawableSrcRect:" + mDrawableSrcRect.left + "," + mDrawableSrcRect.top + "," + mDrawableSrcRect.width() + "," + mDrawableSrcRect.height());
		System.out.println("crop:Event:DrawableDstRect:" + mDrawableDstRect.left + "," + mDrawableDstRect.top + "," + mDrawableDstRect.width() + "," + mDrawableDstRect.height());

		return true;
	}

	/**
	 * 设置是否可裁剪
	 * 
	 * @param b_can_crop
	 */
	public void set_b_can_crop(boolean b_can_crop) {
		this.b_can_crop = b_can_crop;
	}

	/**
	 * Geometry comes from configureBounds, which runs on every draw before the image is drawn, so
	 * the bounds follow the latest pan or zoom.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// A zero intrinsic size is also rejected here because configureBounds divides by the
		// intrinsic height.
		if (mDrawable == null || mDrawable.getIntrinsicWidth() == 0 || mDrawable.getIntrinsicHeight() == 0) {
			return; // nothing to draw (empty bounds)
		}

		try {
			configureBounds();

			mDrawable.draw(canvas);

			canvas.save();
			canvas.restore();

			// The flag only hides the frame; touches still resize it and getCropImage still reads
			// the crop rect.
			if (b_can_crop)
				mFloatDrawable.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs a laid-out view because it centres rects using getWidth and getHeight, and the view's
	 * context must be an Activity for the orientation checks. On a fresh layout the image is
	 * fitted and centred once; later calls only push the current rects into the two drawables.
	 */
	protected void configureBounds() {
		if (isFrist) {
			oriRationWH = (float) mDrawable.getIntrinsicWidth() / mDrawable.getIntrinsicHeight();

			final float scale = mContext.getResources().getDisplayMetrics().density;

			// The image width is the intrinsic width in pixels, rounded, and capped by the view
			// width, or by the view height in landscape. Example: an intrinsic width of 400 at
			// density 2 gives 800; in a 1080-wide portrait view w is 800.
			int w = 0;
			if (Auto_PhoneHelper.isLandscape((Activity)getContext())) {
				w = Math.min(getHeight(), (int) (mDrawable.getIntrinsicWidth() * scale + 0.5f));
			} else {
				w = Math.min(getWidth(), (int) (mDrawable.getIntrinsicWidth() * scale + 0.5f));
			}
	
			// Example: a 400x300 image has a ratio of 1.333, so w 800 gives h 600, and left is
			// (1080 - 800) / 2 = 140.
			int h = (int) (w / oriRationWH);

			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;
			int right = left + w;
			int bottom = top + h;
			// The source rect keeps this fitted placement as the basis for the zoom limits and for
			// undoing zoom in getCropImage; the destination rect starts as a copy and is the one
			// gestures move.
			mDrawableSrcRect.set(left, top, right, bottom);
			mDrawableDstRect.set(mDrawableSrcRect);

			// 裁剪框初始化
			if (cropSizeGiven) {
				// the crop size passed to setDrawable stands, in dp, converted to pixels below
			} else if (Auto_PhoneHelper.isLandscape((Activity)getContext())) {
				// Without a crop size, the box is half the screen's short side in dp, then
				// converted back to pixels below.
				cropHeight  = cropWidth = Auto_PhoneHelper.screenPxToDp(getContext(), Auto_PhoneHelper.getScreenHeight((Activity) getContext())) / 2;
			} else {
				cropHeight = cropWidth = Auto_PhoneHelper.screenPxToDp(getContext(), Auto_PhoneHelper.getScreenWidth(getContext())) / 2;
			}

			int defaultCropW = cropWidth;
			int defaultCropH = cropHeight;

			// Both orientations convert the dp size and centre the frame in the view the same way.
			// Example: 150 dp at density 2 gives a 300 px frame whose left is (1080 - 300) / 2 =
			// 390.
			if (Auto_PhoneHelper.isLandscape((Activity)getContext())) {
				defaultCropW = dipTopx(mContext, defaultCropW);
				defaultCropH = dipTopx(mContext, defaultCropH);
				// center (-,+)
				int defaultCropL = (getWidth() - defaultCropW) / 2;
				int defaultCropT = (getHeight() - defaultCropH) / 2;
				mDrawableFloatRect.set(defaultCropL, defaultCropT, defaultCropL + defaultCropW, defaultCropT + defaultCropH);
			} else {
				defaultCropW = dipTopx(mContext, defaultCropW);
				defaultCropH = dipTopx(mContext, defaultCropH);
				// center (-,+)
				int defaultCropL = (getWidth() - defaultCropW) / 2;
				int defaultCropT = (getHeight() - defaultCropH) / 2;
				mDrawableFloatRect.set(defaultCropL, defaultCropT, defaultCropL + defaultCropW, defaultCropT + defaultCropH);
			}
		}

		// The float drawable follows the crop rect on every layout, so after a corner drag the drawn
		// frame and the corner hit areas move with it.
		mFloatDrawable.setBounds(mDrawableFloatRect);

		// Cleared only after the rects exist, so later draws keep gesture changes instead of
		// refitting.
		isFrist = false;

		mDrawable.setBounds(mDrawableDstRect);

	}

	/**
	 * Clamps the image so its right edge is not left of 0, its bottom not above 0, its left not
	 * past the view width and its top not past the view height. The image may still lie fully
	 * outside the view, touching an edge. Example: width 800 and left -900 becomes left -800, and
	 * offsetTo keeps the size.
	 */
	protected void checkBounds() {
		int newLeft = mDrawableDstRect.left;
		int newTop = mDrawableDstRect.top;
		boolean isChange = false;
		if (mDrawableDstRect.left < -mDrawableDstRect.width()) {
			newLeft = -mDrawableDstRect.width();
			isChange = true;
		}

		if (mDrawableDstRect.top < -mDrawableDstRect.height()) {
			newTop = -mDrawableDstRect.height();
			isChange = true;
		}

		if (mDrawableDstRect.left > getWidth()) {
			newLeft = getWidth();
			isChange = true;
		}

		if (mDrawableDstRect.top > getHeight()) {
			newTop = getHeight();
			isChange = true;
		}

		mDrawableDstRect.offsetTo(newLeft, newTop);

		// Redraws only when a side was clamped.
		if (isChange) {
			invalidate();
		}
	}

	/**
	 * 读取裁剪后的bitmap
	 */
	public Bitmap getCropImage() {
		// tmpBitmap is the bitmap the cut is taken from; ret stays null when cutting fails.
		Bitmap tmpBitmap = null;
		Bitmap ret = null;
		try {

			// The first branch runs when the frame's left and top lie inside the image and the
			// frame is no wider or taller than the image; the cut is then taken straight from the
			// source bitmap. Otherwise the frame reaches past the image, and the second branch
			// renders the view instead.
			if (mDrawableFloatRect.left >= mDrawableDstRect.left && mDrawableFloatRect.width() <= mDrawableDstRect.width() && mDrawableFloatRect.top >= mDrawableDstRect.top && mDrawableFloatRect.height() <= mDrawableDstRect.height()) {
				// The drawable must be a BitmapDrawable here; the cast is outside the inner try,
				// so any other drawable throws to the caller.
				tmpBitmap = ((BitmapDrawable) mDrawable).getBitmap();

				Matrix matrix = new Matrix();
				matrix.postScale(1f, 1f);

				System.out.println("crop:FloatRect:" + mDrawableFloatRect.left + "," + mDrawableFloatRect.top + "," + mDrawableFloatRect.width() + "," + mDrawableFloatRect.height());
				System.out.println("crop:DrawableDstRect:" + mDrawableDstRect.left + "," + mDrawableDstRect.top + "," + mDrawableDstRect.width() + "," + mDrawableDstRect.height());

				// 根据原始Bitmap，相对Drawable被缩放的比例，算出裁剪的Rect
				float bitmap_width = tmpBitmap.getWidth();
				float bitmap_hight = tmpBitmap.getHeight();

				float dest_width = mDrawableDstRect.width();
				float dest_hight = mDrawableDstRect.height();

				// sacele converts view pixels to bitmap pixels, measured along the bitmap's
				// shorter side. Example: a 1600x1200 bitmap shown at 800x600 gives 1200 / 600 = 2.
				try {
					float sacele;

					// 以短边作为基准
					if (bitmap_hight > bitmap_width) {
						sacele = bitmap_width / dest_width;
					} else {
						sacele = bitmap_hight / dest_hight;
					}

					// Example: a 300x300 frame at (240,150) over an image placed at (140,100)
					// gives a 600x600 cut at (200,100).
					int left = (int) ((mDrawableFloatRect.left - mDrawableDstRect.left) * sacele);
					int top = (int) ((mDrawableFloatRect.top - mDrawableDstRect.top) * sacele);
					int width = (int) (mDrawableFloatRect.width() * sacele);
					int hight = (int) (mDrawableFloatRect.height() * sacele);

					// A cut running past the right or bottom of the bitmap is trimmed to what
					// remains and made square on that side.
					if (left + width > bitmap_width) {
						width = (int) (bitmap_width - left);
						hight = width;
					}

					if (top + hight > bitmap_hight) {
						width = (int) bitmap_hight - top;
						hight = width;
					}

					System.out.println("crop:CropRect:" + left + "," + top + "," + width + "," + hight);

					// The matrix is identity, so the result has the cut's pixel size; a negative
					// or oversized cut throws, is printed, and ret stays null.
					ret = Bitmap.createBitmap(tmpBitmap, left, top, width, hight, matrix, false);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// The fresh ARGB_8888 bitmap starts transparent, so parts of the frame outside the
				// image come out transparent. The drawable draws at its destination bounds,
				// matching the screen.
				try {
					// drawable 转 bitmap
					tmpBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(tmpBitmap);
					mDrawable.draw(canvas);

					Matrix matrix = new Matrix();
					// Undoes the zoom: an image zoomed to twice its fitted width gives 0.5, so a
					// 600 px frame yields a 300 px bitmap.
					float scale = (float) mDrawableSrcRect.width() / mDrawableDstRect.width();
					matrix.postScale(scale, scale);
					// The frame must lie within the view, or createBitmap throws and ret stays
					// null.
					ret = Bitmap.createBitmap(tmpBitmap, mDrawableFloatRect.left, mDrawableFloatRect.top, mDrawableFloatRect.width(), mDrawableFloatRect.height(), matrix, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} finally {
			// Only the bitmap drawn for the second branch is recycled: in the first branch the source
			// is the drawable's own bitmap, still shown, and may itself be the crop result.
			Bitmap shown = mDrawable instanceof BitmapDrawable ? ((BitmapDrawable) mDrawable).getBitmap() : null;
			if (tmpBitmap != null && tmpBitmap != shown && !tmpBitmap.isRecycled()) {
				tmpBitmap.recycle();
			}
		}

		return ret;
	}

	/**
	 * Rounds half up for positive values. Example: 150 dp at density 2.75 is 412.5, plus 0.5,
	 * which gives 413.
	 */
	public int dipTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Each corner owns a getCirleWidth by getCirleHeight box inside the frame, with half-open
	 * ranges. Corners are tested in the order LT, RT, LB, RB, so where boxes overlap on a small
	 * frame the earlier corner wins. Any other point inside the frame is EDGE_MOVE_IN, and
	 * anything outside is EDGE_MOVE_OUT.
	 */
	public int getTouchEdge(int eventX, int eventY) {
		if (mFloatDrawable.getBounds().left <= eventX && eventX < (mFloatDrawable.getBounds().left + mFloatDrawable.getCirleWidth()) && mFloatDrawable.getBounds().top <= eventY
				&& eventY < (mFloatDrawable.getBounds().top + mFloatDrawable.getCirleHeight())) {
			return EDGE_LT;
		} else if ((mFloatDrawable.getBounds().right - mFloatDrawable.getCirleWidth()) <= eventX && eventX < mFloatDrawable.getBounds().right && mFloatDrawable.getBounds().top <= eventY
				&& eventY < mFloatDrawable.getBounds().top + mFloatDrawable.getCirleHeight()) {
			return EDGE_RT;
		} else if (mFloatDrawable.getBounds().left <= eventX && eventX < (mFloatDrawable.getBounds().left + mFloatDrawable.getCirleWidth()) && (mFloatDrawable.getBounds().bottom - mFloatDrawable.getCirleHeight()) <= eventY
				&& eventY < mFloatDrawable.getBounds().bottom) {
			return EDGE_LB;
		} else if ((mFloatDrawable.getBounds().right - mFloatDrawable.getCirleWidth()) <= eventX && eventX < mFloatDrawable.getBounds().right && (mFloatDrawable.getBounds().bottom - mFloatDrawable.getCirleHeight()) <= eventY
				&& eventY < mFloatDrawable.getBounds().bottom) {
			return EDGE_RB;
		} else if (mFloatDrawable.getBounds().contains(eventX, eventY)) {
			return EDGE_MOVE_IN;
		} else {
			return EDGE_MOVE_OUT;
		}
	}

}
