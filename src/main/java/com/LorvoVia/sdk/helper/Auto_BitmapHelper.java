package com.LorvoVia.sdk.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Auto_BitmapHelper {
	/**
	 * Decodes a picture file, halving it until its longer side is at most maxSize; null when the file
	 * is missing or cannot be decoded.
	 */
	public static Bitmap loadAndAdjustSizeByFileName(String path, int maxSize, int densityDpi) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A file that is not a decodable picture leaves the sizes unset, and null is returned.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// The sample is a power of two. Example: 4000x3000 with maxSize 1024 goes 4000, 2000,
		// 1000, giving sample 4 and about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null) {
				// The density tells the system which screen density to scale the bitmap for when
				// it is drawn.
				bitmap.setDensity(densityDpi);
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** The rotation in degrees that the picture's EXIF orientation asks for. */
	public static int readPictureDegree(String path) {
		// An unreadable file and any orientation other than the three rotations give 0.
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** The bitmap turned by the given degrees, or the same bitmap when memory runs short. */
	public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// This makes a new bitmap and leaves the original as it was.
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			// On failure the caller gets the unrotated bitmap, so the result may be the input
			// itself.
			return bitmap;
		}
	}

	public static void free(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** The bitmap scaled to the given width, keeping its aspect. */
	public static Bitmap adjustSize(Bitmap bitmap, int width) {
		if (bitmap.getWidth() == width) {
			return bitmap;
		}
		// The height keeps the aspect ratio and is at least 1. Example: 800x600 scaled to width
		// 400 gives 400x300.
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Writes the bitmap as a JPEG; the path written, or "" when it could not be written. */
	public static String saveBitmapToDiskFileByJpeg(Bitmap bitmap, String path, int quality) {
		// The stream is closed whether or not the write succeeds.
		try (OutputStream out = new FileOutputStream(path)) {
			// Callers tell failure by the empty string.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? path : "";
		} catch (IOException e) {
			return "";
		}
	}

	public static String saveBitmapToDiskFile(Bitmap bitmap, String path) {
		// Quality 100 is the highest JPEG quality.
		return saveBitmapToDiskFileByJpeg(bitmap, path, 100);
	}
}
