package com.LorvoVia.sdk.photo;

public class GalleryConstant {
	/**
	 * One picture folder: a picture inside it, and the name it shows under.
	 */
	public static class ImageFolderInfo {
		public String path;
		public String file_name;

		public ImageFolderInfo(String path, String file_name) {
			this.path = path;
			this.file_name = file_name;
		}
	}
}
