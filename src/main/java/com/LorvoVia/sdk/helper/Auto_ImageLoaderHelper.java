/*
 * Builds ImageLoader display options that cache in memory and on disk and follow the EXIF
 * orientation, with rounded corners added for head images.
 */
package com.LorvoVia.sdk.helper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Auto_ImageLoaderHelper {
	/** Options for a user's head image: shown with round corners. */
	public static final int OPTIONS_HEAD = 6;
	private static final Auto_ImageLoaderHelper instance = new Auto_ImageLoaderHelper();

	public static Auto_ImageLoaderHelper getInstance() {
		return instance;
	}

	/**
	 * A new options object is built on each call.
	 */
	public DisplayImageOptions getOptions(int type) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true);
		if (type == OPTIONS_HEAD) {
			// Corner radius of 20 pixels; any type other than OPTIONS_HEAD is displayed plainly.
			builder.displayer(new RoundedBitmapDisplayer(20));
		}
		return builder.build();
	}
}
