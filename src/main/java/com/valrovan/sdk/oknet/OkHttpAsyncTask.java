/*
 * A one-shot AsyncTask. onPreExecute calls onStart and may show a progress dialog. doInBackground
 * posts the request's Gson JSON to serverUrl plus apiUrl and returns either the parsed answer or
 * an exception as a value. onPostExecute then dismisses the dialog and routes that value, so every
 * callback runs on the main thread.
 */
package com.valrovan.sdk.oknet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts one request to the fusion server and parses its answer into T. Code 0 reaches onComplete,
 * anything else onError. On an Activity a progress dialog shows meanwhile; back cancels it unless
 * setCancelAble(false).
 */
public class OkHttpAsyncTask<T extends BaseResponse> extends AsyncTask<BaseRequest, Void, Object> {

	/**
	 * Shared by every task, so all requests use one OkHttp connection pool.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final Gson GSON = new Gson();

	private final IResponse<T> response;
	private final Class<T> resultClass;
	private final Activity activity;
	/**
	 * Must be set before execute, because onPreExecute reads it.
	 */
	private boolean cancelAble = true;
	private ProgressDialog dialog;

	public OkHttpAsyncTask(IResponse<T> response, Class<T> resultClass, Activity activity) {
		this.response = response;
		this.resultClass = resultClass;
		this.activity = activity;
	}

	public void setCancelAble(boolean cancelAble) {
		this.cancelAble = cancelAble;
	}

	@Override
	protected void onPreExecute() {
		response.onStart();
		// No dialog is shown for a null or finishing Activity, for example when valroVanCharge
		// gets a Context that is not an Activity.
		if (activity != null && !activity.isFinishing()) {
			dialog = new ProgressDialog(activity);
			dialog.setCancelable(cancelAble);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					// A cancelled task skips onPostExecute; onCancelled reports -1 instead.
					cancel(true);
				}
			});
			dialog.show();
		}
	}

	@Override
	protected Object doInBackground(BaseRequest... requests) {
		// Only requests[0] is sent.
		Request request = new Request.Builder()
				.url(FusionSdkContext.serverUrl + requests[0].getApiUrl())
				.post(RequestBody.create(JSON, GSON.toJson(requests[0])))
				.build();
		try (Response answer = CLIENT.newCall(request).execute()) {
			// A body that is not JSON, or an empty body that makes result null, ends in the catch
			// as -1.
			T result = GSON.fromJson(answer.body().string(), resultClass);
			if (result.getCode() == 0)
				return result;
			// For example, an answer with code 1001 becomes ValroVanFusionException(1001, msg).
			return new ValroVanFusionException(result.getCode(), result.getMsg());
		} catch (Exception e) {
			// String.valueOf turns a null message into the text "null".
			return new ValroVanFusionException(-1, String.valueOf(e.getMessage()));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Object result) {
		// The dialog is dismissed whatever the outcome, before the callback runs.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		if (result instanceof ValroVanFusionException)
			response.onError((ValroVanFusionException) result);
		else
			response.onComplete((T) result);
	}

	@Override
	protected void onCancelled() {
		// Also reached when the dialog's back press cancelled the task; this is then the only
		// result callback.
		response.onError(new ValroVanFusionException(-1, "cancelled"));
	}
}
