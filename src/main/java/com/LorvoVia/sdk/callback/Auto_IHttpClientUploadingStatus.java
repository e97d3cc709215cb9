/*
 * Upload progress and outcome; every callback carries the caller's tag for that upload.
 */
package com.LorvoVia.sdk.callback;

public interface Auto_IHttpClientUploadingStatus {
	void hcusUploadingCompleted(String reply, Object tag);

	void hcusUploadingError(Object tag);

	void hcusUploading(Long uploadedBytes, Long totalBytes, Object tag);
}
