package com.LorvoVia.sdk.callback;

/**
 * The reply to a post, on the main thread: hcpoOk for an accepted request, hcpoError otherwise.
 */
public interface Auto_IHttpClientPost {
	/**
	 * Both calls get the reply as raw text.
	 */
	void hcpoOk(String reply);

	void hcpoError(String reply);
}
