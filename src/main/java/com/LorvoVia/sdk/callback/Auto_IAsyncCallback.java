/*
 * The outcome of an asynchronous call, with free-form arguments for either result.
 */
package com.LorvoVia.sdk.callback;

public interface Auto_IAsyncCallback {
	void onSuccess(Object... params);

	void onFailure(Object... params);
}
