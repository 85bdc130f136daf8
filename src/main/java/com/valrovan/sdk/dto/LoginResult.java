/*
 * The fusion server's login answer; uid and token reach the game's login listener.
 */
package com.valrovan.sdk.dto;

public class LoginResult extends BaseResponse {

	private String uid;
	private String token;

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
