package com.LorvoVia.sdk.helper;

import android.os.Environment;

import java.io.File;

public class Auto_FileHelper {
	private static String appDir(String name) {
		// The folder sits under external storage at LorvoVia/<name> and is created when missing.
		File dir = new File(Environment.getExternalStorageDirectory(), "LorvoVia/" + name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** A new file path in the SDK's cache folder for a processed picture. */
	public static String cacheCreateCacheFileByFileNameForPic() {
		// The name is the current milliseconds, so two calls in the same millisecond give the same
		// path.
		return appDir("cache") + "/" + System.currentTimeMillis() + ".jpg";
	}

	/** The folder where the SDK keeps the pictures it takes. */
	public static String getAppDirDefaultPic() {
		return appDir("pic");
	}
}
