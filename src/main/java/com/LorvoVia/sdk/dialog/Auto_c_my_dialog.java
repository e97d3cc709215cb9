/*
 * A dialog showing the waiting layout, which a touch outside it does not close.
 */
package com.LorvoVia.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * The SDK's wait indicator: a spinner over the screen.
 */
public class Auto_c_my_dialog extends Dialog {
	private Auto_c_my_dialog(Context context) {
		super(context);
		setContentView(Auto_ResourceUtils.getLayoutResId(context, "auto_dialog_waiting_progress_layout"));
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Each call builds a new, unshown dialog; the caller shows and dismisses it.
	 */
	public static Auto_c_my_dialog getWeakSpinnerDialog(Context context) {
		return new Auto_c_my_dialog(context);
	}
}
