/*
 * The init answer, kept in FusionSdkContext; its accessToken goes into every later login and order
 * request.
 */
package com.valrovan.sdk.dto;

public class InitResult extends BaseResponse {

	private String accessToken;
	private boolean autoLogin;
	private boolean payFailOver;

	public String getAccessToken() {
		return accessToken;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public boolean isPayFailOver() {
		return payFailOver;
	}
}
