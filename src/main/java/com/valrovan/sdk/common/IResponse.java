/*
 * Callbacks of OkHttpAsyncTask, all run on the main thread: onStart before sending, then either
 * onComplete or onError.
 */
package com.valrovan.sdk.common;

import com.valrovan.sdk.exception.ValroVanFusionException;

/** The answer of one fusion server request. */
public interface IResponse<T> {

	void onStart();

	void onComplete(T result);

	void onError(ValroVanFusionException e);
}
