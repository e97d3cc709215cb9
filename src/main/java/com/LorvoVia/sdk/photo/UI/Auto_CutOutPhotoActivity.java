/*
 * Loads the image named by the "crop_start_image_path" extra, scales it to a width picked from
 * screen density, rotates it by the angle read from the file, and shows it in
 * Auto_MyCropImageView. The "type" extra selects crop (the default) or rotation, and rotation
 * turns cropping off. On confirm, a worker thread saves either the cropped bitmap as a JPEG in a
 * new cache file or the whole source bitmap to m_crop_finish_image_path. exitCrop then returns
 * that path as "crop_finish_image_path" with RESULT_OK. A progress dialog covers the save, and
 * both bitmaps are recycled in onDestroy.
 */
package com.LorvoVia.sdk.photo.UI;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.LorvoVia.sdk.helper.Auto_BitmapHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.photo.view.Auto_MyCropImageView;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * @Description 选择图片后页面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Auto_CutOutPhotoActivity extends FragmentActivity {
	/**
	 * 1.crop裁剪，2.rotation旋转
	 */
	public static final String type_crop = "crop";
	public static final String type_rotation = "rotation";
	private String m_image_path;
	private String m_crop_finish_image_path;
	private Bitmap mBitmap_src;
	private Auto_MyCropImageView mCropImage;

	private Context mContext;
	private ImageView imgReturn;
	private ImageView imgComfirm;
	private ProgressDialog m_progressdialog;

	private String type = type_crop;
	private Bitmap bitmap;
	
	/**
	 * "1" passes 300, 200 to setDrawable instead of 230, 230; "0" clamps the width of the cropped
	 * output.
	 */
	private String img_crop_type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setContentView(Auto_ResourceUtils.getLayoutResId(mContext,
				"auto_cut_out_photo_layout"));
		m_image_path = getIntent().getStringExtra("crop_start_image_path");
		// Starts as the source path, so rotation mode saves to and returns the same path.
		m_crop_finish_image_path = m_image_path;
		type = getIntent().getStringExtra("type");
		img_crop_type = getIntent().getStringExtra(
                "img_crop_type");
		if (type == null || type.isEmpty()) {
			type = type_crop;
		}
		mCropImage = (Auto_MyCropImageView) this
				.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
						"auto_id_cutout_photo_cropImg"));
		// Software layer on every API level above HONEYCOMB.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			mCropImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Screens denser than DENSITY_XHIGH load at 1000, all others at 800.
		if (Auto_PhoneHelper.getDensityDpi(this) > DisplayMetrics.DENSITY_XHIGH) {
			mBitmap_src = Auto_BitmapHelper
					.loadAndAdjustSizeByFileName(m_image_path, 1000,
							Auto_PhoneHelper.getDensityDpi(this));
		} else {
			mBitmap_src = Auto_BitmapHelper
					.loadAndAdjustSizeByFileName(m_image_path, 800,
							Auto_PhoneHelper.getDensityDpi(this));
		}

		// 加载失败时逐步缩小尺寸重试
		if (mBitmap_src == null) {
			mBitmap_src = Auto_BitmapHelper.loadAndAdjustSizeByFileName(
					m_image_path, 500, Auto_PhoneHelper.getDensityDpi(this));
		}
		if (mBitmap_src == null) {
			mBitmap_src = Auto_BitmapHelper.loadAndAdjustSizeByFileName(
					m_image_path, 200, Auto_PhoneHelper.getDensityDpi(this));
		}

		imgReturn = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(
				mContext, "auto_title_bar_back_icon"));
		imgReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});

		if (mBitmap_src != null) {
			int degree = Auto_BitmapHelper.readPictureDegree(m_image_path);
			// Only a positive angle rotates; rotate frees the old source itself when it returns a
			// different bitmap.
			if (degree > 0) {
				Bitmap bitmap = rotate(mBitmap_src, degree);
				// When rotate returns the same object, nothing is released and mBitmap_src is
				// kept.
				if (bitmap != null && !bitmap.equals(mBitmap_src)) {
					// Runs before the reassignment and skips anything rotate has already recycled;
					// the field named bitmap is still null here.
					destroy_bitmap();
					mBitmap_src = bitmap;
				}
			}

			mCropImage.setDrawableSrcPath(m_image_path);
			if("1".equals(img_crop_type)){
				 mCropImage.setDrawable(new BitmapDrawable(getResources(),
			                mBitmap_src), 300, 200);
			}else{
				mCropImage.setDrawable(new BitmapDrawable(getResources(),
		                mBitmap_src), 230, 230);
			}
			
			
			// In rotation mode the view does not crop, and confirm saves mBitmap_src whole.
			if (type.equals(type_rotation)) {
				mCropImage.set_b_can_crop(false);
			}

			imgComfirm = (ImageView) findViewById(Auto_ResourceUtils
					.getIdsResId(mContext, "auto_id_cutout_photo_crop_ok_layout"));
			imgComfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Any type other than "crop" takes the save-whole branch.
					if (type.equals(type_crop)) {
						show_progress();
						new Thread() {
							public void run() {
								// Runs on a worker thread; every UI call goes through runOnUiThread.
								try {
									// Crop output goes to a new cache file rather than overwriting
									// the source image.
									m_crop_finish_image_path = Auto_FileHelper
											.cacheCreateCacheFileByFileNameForPic();
									bitmap = mCropImage.getCropImage();
									if("0".equals(img_crop_type)){
										int width = bitmap.getWidth();
										// The width is clamped between screenDpToPx(50) and 640.
										// Example: on a screen where 50 dp is 150 px, a 100 px
										// crop becomes 150 and a 900 px crop becomes 640.
										width = Math.min(Math.max(width, Auto_PhoneHelper.screenDpToPx(Auto_CutOutPhotoActivity.this, 50)), 640);
										bitmap = Auto_BitmapHelper.adjustSize(bitmap, width);
									}
									// Null or recycled result skips the save and shows a tip; the
									// screen then stays open and returns nothing.
									if (bitmap == null || bitmap.isRecycled()) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Auto_WindowHelper
														.showTips(
																Auto_CutOutPhotoActivity.this,
																"图片处理失败");
											}
										});
									} else {
										m_crop_finish_image_path = Auto_BitmapHelper
												.saveBitmapToDiskFileByJpeg(
														bitmap,
														m_crop_finish_image_path,
														70);
									}
									// An empty path from the save shows a tip; the screen then
									// stays open and returns nothing.
									final boolean saved = bitmap != null && !bitmap.isRecycled()
											&& !TextUtils.isEmpty(m_crop_finish_image_path);
									if (TextUtils.isEmpty(m_crop_finish_image_path)) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Auto_WindowHelper
														.showTips(
																Auto_CutOutPhotoActivity.this,
																"图片处理失败");
											}
										});
									}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											hide_progress();
											if (saved) {
												exitCrop();
											}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											hide_progress();
											Auto_WindowHelper.showTips(
													Auto_CutOutPhotoActivity.this,
													"图片处理失败");
										}
									});
								}
							}
						}.start();
					} else {
						show_progress();

						new Thread() {
							public void run() {
								super.run();
								// The result of this save is not checked, so this branch always
								// returns RESULT_OK.
								Auto_BitmapHelper.saveBitmapToDiskFile(
										mBitmap_src, m_crop_finish_image_path);

								Auto_CutOutPhotoActivity.this
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												hide_progress();
												exitCrop();
											}
										});
							};
						}.start();
					}
				}
			});
		} else {
			// After a failed load the confirm button gets no listener, so only back and the return
			// icon remain.
			Auto_WindowHelper.showTips(getApplicationContext(), "加载图片失败,请重试!");
		}
	}

	private void exitCrop() {
		Intent in = new Intent();
		// The caller reads the saved image path from this extra.
		in.putExtra("crop_finish_image_path", m_crop_finish_image_path);
		setResult(RESULT_OK, in);
		exit();
	}

	private Bitmap rotate(Bitmap bitmap_src, int degree) {
		Bitmap bitmap = Auto_BitmapHelper.rotaingImageView(degree, bitmap_src);
		if (!bitmap.equals(bitmap_src)) {
			Auto_BitmapHelper.free(bitmap_src);
		}
		return bitmap;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exit();
	}

	private void exit() {
		Auto_WindowHelper.activityFinshAnimation(this,
				Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_enter"),
				Auto_ResourceUtils.getAnimResId(mContext, "auto_activity_open_exit"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps a dialog from outliving the destroyed activity.
		hide_progress();

		destroy_bitmap();

	}

	private void destroy_bitmap() {
		if (mBitmap_src != null && !mBitmap_src.isRecycled()) {
			mBitmap_src.recycle();
			mBitmap_src = null;
		}

		// Holds the cropped result written by the worker thread.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	private void show_progress() {
		// Drops any earlier dialog first, so at most one is held in m_progressdialog.
		hide_progress();
		m_progressdialog = new ProgressDialog(this);
		m_progressdialog.setCanceledOnTouchOutside(false);
		if (m_progressdialog != null) {
			m_progressdialog.show();
		}
		// The waiting layout replaces the dialog's content after show().
		m_progressdialog.setContentView(Auto_ResourceUtils.getLayoutResId(
				mContext, "auto_dialog_waiting_progress_layout"));
	}

	private void hide_progress() {
		if (m_progressdialog != null) {
			m_progressdialog.dismiss();
			m_progressdialog = null;
		}
	}
}
