/*
 * A lazily built singleton. It loads the properties asset, stores app_key and server_url in
 * FusionSdkContext, sets up ResourcesUtil and creates the class named by platform through
 * reflection. valroVanInit must succeed before login and charge, since both read the init access
 * token; init posts app_key, stores the answer, then calls the platform's init. Every other method
 * forwards to the platform, and the game must forward its Activity lifecycle calls as well.
 */
package com.valrovan.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.dto.InitRequest;
import com.valrovan.sdk.dto.InitResult;
import com.valrovan.sdk.dto.OrderRequest;
import com.valrovan.sdk.dto.OrderResult;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.ResourcesUtil;
import com.valrovan.sdk.vo.GameRoleBean;

import java.io.InputStream;
import java.util.Properties;

/**
 * What the game calls. Reads assets/valrovan_sdk.properties (app_key, server_url, platform), creates the
 * platform adapter named there and hands it each call.
 */
public class ValroVanSdk {

	private static ValroVanSdk instance;
	/**
	 * The whole properties file goes to platform.init, so platform keys can sit beside the SDK's
	 * own.
	 */
	private final Properties settings = new Properties();
	private final ThridPartyPlatform platform;

	private ValroVanSdk(Context context) {
		try {
			InputStream in = context.getAssets().open("valrovan_sdk.properties");
			settings.load(in);
			in.close();
			FusionSdkContext.fusionAppKey = settings.getProperty("app_key");
			FusionSdkContext.serverUrl = settings.getProperty("server_url");
			ResourcesUtil.init(context);
			// platform must be a fully qualified class name with a public no-argument constructor
			// that extends ThridPartyPlatform, or this line throws.
			platform = (ThridPartyPlatform) Class.forName(settings.getProperty("platform")).newInstance();
		} catch (Exception e) {
			// A missing asset, an unknown class or a wrong type all end here. A missing platform
			// key makes Class.forName throw NullPointerException, which is wrapped too.
			throw new IllegalStateException("valrovan_sdk.properties", e);
		}
	}

	/**
	 * synchronized, so two threads never build two instances; the Application context is kept
	 * rather than the Activity.
	 */
	public static synchronized ValroVanSdk getInstance(Context context) {
		if (instance == null)
			instance = new ValroVanSdk(context.getApplicationContext());
		return instance;
	}

	/** Asks the fusion server for its init answer, then readies the platform. */
	public void valroVanInit(final Activity activity, final CallbackHandler.OnInitListener onInitListener) {
		// The Activity shows the progress dialog while the server answers.
		new OkHttpAsyncTask<InitResult>(new IResponse<InitResult>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(InitResult result) {
				// Stored before platform.init, so the platform can already read the access token
				// and flags.
				FusionSdkContext.initResult = result;
				// The platform reports init success through onInitListener; nothing here does.
				platform.init(activity, settings, onInitListener);
			}

			@Override
			public void onError(ValroVanFusionException e) {
				// onInitListener may be null, and a failure is then silent.
				if (onInitListener != null)
					onInitListener.onFailure(e.getErrorCode(), e.getMessage());
			}
		}, InitResult.class, activity).execute(new InitRequest(FusionSdkContext.fusionAppKey));
	}

	public void valroVanLogin(Activity activity) {
		platform.login(activity);
	}

	public void valroVanLogout(Activity activity) {
		platform.logout(activity);
	}

	public void valroVanExit(Activity activity, CallbackHandler.OnExitListener onExitListener) {
		platform.exit(activity, onExitListener);
	}

	public void valroVanSetRoleData(Context context, GameRoleBean roleBean) {
		platform.setRoleData(context, roleBean);
	}

	public Object valroVanInvokeMethod(Activity activity, String command, String jsonData) {
		return platform.invokeMethod(activity, command, jsonData);
	}

	/**
	 * Creates the order on the fusion server and has the platform take the payment; once a platform has
	 * set forceDefaultPlatformPay, the fusion server's default pay takes it instead.
	 */
	public void valroVanCharge(final Context context, String cpOrderId, String goodName, long amount, String serverNo,
							   String roleName, String rolelevel, boolean isFixed, String extension,
							   final CallbackHandler.OnChargeListener onChargeListener) {
		// initResult must come from a completed valroVanInit; before that it is null and this line
		// throws.
		OrderRequest request = new OrderRequest(FusionSdkContext.initResult.getAccessToken(), cpOrderId, goodName,
				amount, serverNo, roleName, rolelevel, isFixed, extension);
		// Same body on another path; the flag stays set until something clears it, which
		// AccountTest shows logout doing.
		if (FusionSdkContext.forceDefaultPlatformPay)
			request.setApiUrl("/sdk/pay");
		new OkHttpAsyncTask<OrderResult>(new IResponse<OrderResult>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(OrderResult result) {
				// The server's order object, not the game's arguments, drives the payment.
				platform.parseOrderAndPay(context, result.getOrder(), onChargeListener);
			}

			@Override
			public void onError(ValroVanFusionException e) {
				if (onChargeListener != null)
					onChargeListener.onFailure(e.getErrorCode(), e.getMessage());
			}
		}, OrderResult.class, context instanceof Activity ? (Activity) context : null).execute(request);
	}

	public void onCreate(Activity activity) {
		platform.onCreate(activity);
	}

	public void onStart(Activity activity) {
		platform.onStart(activity);
	}

	public void onResume(Activity activity) {
		platform.onResume(activity);
	}

	public void onPause(Activity activity) {
		platform.onPause(activity);
	}

	public void onStop(Activity activity) {
		platform.onStop(activity);
	}

	public void onRestart(Activity activity) {
		platform.onRestart(activity);
	}

	public void onDestroy(Activity activity) {
		platform.onDestroy(activity);
	}

	public void onNewIntent(Intent intent) {
		platform.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		platform.onActivityResult(requestCode, resultCode, data);
	}
}
