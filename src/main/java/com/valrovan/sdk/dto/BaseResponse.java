/*
 * Gson fills code and msg from every fusion server answer, and OkHttpAsyncTask checks code.
 */
package com.valrovan.sdk.dto;

/** A fusion server answer: code 0 is success, any other is refused with msg. */
public class BaseResponse {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
