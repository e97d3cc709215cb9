package com.LorvoVia.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The SDK's confirm dialog: a message with a positive and a negative button.
 */
public class Auto_CustomDialog {
	/**
	 * Adds nothing to AlertDialog.Builder.
	 */
	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
