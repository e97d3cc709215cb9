package com.LorvoVia.sdk.callback;

import android.content.Context;

import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;

/**
 * An async callback that can show a wait indicator from its creation until its answer.
 */
public class Auto_HttpSimpleAsyncCallback implements Auto_IAsyncCallback {
	private Auto_c_my_dialog waiting;

	/**
	 * The spinner shows at construction, so create the callback just before the request, on the
	 * main thread.
	 */
	public Auto_HttpSimpleAsyncCallback(Context context, boolean showWaiting) {
		if (showWaiting) {
			waiting = Auto_c_my_dialog.getWeakSpinnerDialog(context);
			waiting.show();
		}
	}

	/**
	 * This does nothing when no spinner was shown or when it is already gone, so calling it twice
	 * is harmless.
	 */
	protected void endWaiting() {
		if (waiting != null && waiting.isShowing()) {
			waiting.dismiss();
		}
	}

	@Override
	public void onSuccess(Object... params) {
		endWaiting();
	}

	@Override
	public void onFailure(Object... params) {
		endWaiting();
	}
}
