/*
 * Carries a code into onError. OkHttpAsyncTask also uses -1 for a cancelled request, and its
 * message is then "cancelled".
 */
package com.valrovan.sdk.exception;

/** A failed fusion server request: the server's code and message, or -1 when it was not reached. */
public class ValroVanFusionException extends Exception {

	private final int errorCode;

	public ValroVanFusionException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
