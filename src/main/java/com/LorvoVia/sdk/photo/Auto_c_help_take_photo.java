package com.LorvoVia.sdk.photo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's pictures, as the system's media store knows them, newest first.
 */
public class Auto_c_help_take_photo {
	public static ArrayList<String> queryAllGallery_picture(Context context) {
		ArrayList<String> paths = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		return paths;
	}

	/** The pictures directly inside the folder. */
	public static ArrayList<String> queryGallery_picture(Context context, String folder) {
		ArrayList<String> paths = new ArrayList<String>();
		for (String path : queryAllGallery_picture(context)) {
			if (new File(path).getParent().equals(folder)) {
				paths.add(path);
			}
		}
		return paths;
	}

	/** Row 0 stands for all pictures; then one row a folder that holds pictures. */
	public static ArrayList<GalleryConstant.ImageFolderInfo> queryGallery(Activity activity) {
		ArrayList<String> all = queryAllGallery_picture(activity);
		ArrayList<GalleryConstant.ImageFolderInfo> folders = new ArrayList<GalleryConstant.ImageFolderInfo>();
		folders.add(new GalleryConstant.ImageFolderInfo(all.isEmpty() ? "" : all.get(0), "全部图片"));
		Map<String, String> firstPicture = new LinkedHashMap<String, String>();
		for (String path : all) {
			String folder = new File(path).getParent();
			if (!firstPicture.containsKey(folder)) {
				firstPicture.put(folder, path);
			}
		}
		for (Map.Entry<String, String> folder : firstPicture.entrySet()) {
			folders.add(new GalleryConstant.ImageFolderInfo(folder.getValue(), new File(folder.getKey()).getName()));
		}
		return folders;
	}

	/** Makes a new picture known to the system's gallery. */
	public static void create_sys_folder(Context context, String name, String path) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
