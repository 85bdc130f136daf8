/*
 * Posts the platform's login values under param, with the init access token, to /sdk/login.
 */
package com.valrovan.sdk.dto;

import com.google.gson.JsonObject;

public class LoginRequest extends BaseRequest {

	private final String access_token;
	private final JsonObject param;

	public LoginRequest(String accessToken, JsonObject param) {
		this.access_token = accessToken;
		this.param = param;
		setApiUrl("/sdk/login");
	}
}
