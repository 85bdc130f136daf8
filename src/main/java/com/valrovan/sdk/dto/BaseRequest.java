/*
 * Base of every request; apiUrl is transient, so Gson posts the subclass fields but never the
 * path.
 */
package com.valrovan.sdk.dto;

/** A fusion server request; its fields are posted as JSON to the server address + apiUrl. */
public class BaseRequest {

	private transient String apiUrl;

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}
}
