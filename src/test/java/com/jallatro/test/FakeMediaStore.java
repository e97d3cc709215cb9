/*
 * Answers every query with a one-column cursor of the paths in the pictures list, ignoring the
 * URI, projection, selection and sort order. insert puts the new path at the front of the list,
 * which is how the order stays newest first.
 */
package com.jallatro.test;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The device's media store for the tests: the picture files it knows, newest first. */
public class FakeMediaStore extends ContentProvider {
	/**
	 * The list is static, so its paths last across queries, instances and tests until someone
	 * clears it.
	 */
	public static final List<String> pictures = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		for (String picture : pictures) {
			cursor.addRow(new Object[] {picture});
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The URI returned is the one passed in, not a URI for a new row.
		pictures.add(0, values.getAsString(MediaStore.Images.Media.DATA));
		return uri;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Neither delete nor update changes anything, and both report 0 rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
