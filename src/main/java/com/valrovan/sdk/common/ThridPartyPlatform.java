/*
 * ValroVanSdk calls init on the adapter after the fusion server's init answer, then forwards the
 * game's calls and its Activity lifecycle to it. A subclass logs the user in with its own platform
 * and then calls doFusionSdkLogin. That sends getLoginParam's values, with the init access token,
 * to the fusion server and passes the server's answer to the game's login listener through
 * CallbackHandler.
 */
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrovan.sdk.dto.LoginRequest;
import com.valrovan.sdk.dto.LoginResult;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import org.json.JSONObject;

import java.util.Properties;

/**
 * One third-party platform (channel) adapter. ValroVanSdk creates the one named in its settings and hands
 * it every call of the game.
 */
public abstract class ThridPartyPlatform {

	public abstract void init(Activity activity, Properties platformInfo, CallbackHandler.OnInitListener onInitListener);

	public abstract void login(Activity activity);

	public abstract void logout(Activity activity);

	public abstract void exit(Activity activity, CallbackHandler.OnExitListener onExitListener);

	public abstract void setRoleData(Context context, GameRoleBean roleBean);

	public abstract void parseOrderAndPay(Context context, JsonObject jsonObj, CallbackHandler.OnChargeListener onChargeListener);

	public abstract Object invokeMethod(Activity activity, String command, String jsonData);

	public abstract void onCreate(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onNewIntent(Intent intent);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	/** The platform's login values, as the fusion server's /sdk/login takes them. */
	protected abstract JSONObject getLoginParam(String... urlParamsForUser);

	/** Has the fusion server verify the platform login; its user id and token reach the game. */
	protected void doFusionSdkLogin(Activity activity, String... urlParamsForUser) {
		// getLoginParam returns an org.json object, so it is reparsed into a Gson JsonObject; Gson
		// then writes it as nested JSON in the body instead of serialising the object's internal
		// fields.
		JsonObject param = JsonParser.parseString(getLoginParam(urlParamsForUser).toString()).getAsJsonObject();
		// Needs a completed valroVanInit: initResult is null before that, and reading the token at
		// execute would throw a NullPointerException.
		new OkHttpAsyncTask<LoginResult>(new IResponse<LoginResult>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(LoginResult result) {
				// uid and token are the fusion server's values, not the platform's.
				CallbackHandler.onLoginSuccess(result.getUid(), result.getToken());
			}

			@Override
			public void onError(ValroVanFusionException e) {
				// errorCode is the server's non-zero code, or -1 when the request failed or was
				// cancelled from the progress dialog.
				CallbackHandler.onLoginFailure(e.getErrorCode(), e.getMessage());
			}
		}, LoginResult.class, activity).execute(new LoginRequest(FusionSdkContext.initResult.getAccessToken(), param));
	}
}
