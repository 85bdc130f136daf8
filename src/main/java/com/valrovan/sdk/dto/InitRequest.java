/*
 * Posts the app key to /sdk/init, the first fusion server request.
 */
package com.valrovan.sdk.dto;

public class InitRequest extends BaseRequest {

	private final String appkey;

	public InitRequest(String appkey) {
		this.appkey = appkey;
		setApiUrl("/sdk/init");
	}
}
