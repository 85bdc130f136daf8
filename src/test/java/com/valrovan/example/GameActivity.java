/*
 * A test Activity that plays the game's part. onCreate gets the SDK singleton, registers the
 * login, logout and compat listeners, forwards onCreate and starts init. Every later lifecycle
 * method forwards to the SDK after calling super. Each callback prints its event and appends it to
 * events, which tests read in order, so events.get(0) is the init answer.
 */
package com.valrovan.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.sdk.vo.PayResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The README's example game: it inits the SDK, hands it its lifecycle and prints what each callback gets. */
public class GameActivity extends Activity {

	/**
	 * Filled on the main thread by got; tests index it, so position 1 is the first event after
	 * init.
	 */
	public final List<String> events = new ArrayList<String>();
	public ValroVanSdk sdk;

	/**
	 * Public, so tests pass these same listeners to charge, exit and init.
	 */
	public final CallbackHandler.OnChargeListener chargeListener = new CallbackHandler.OnChargeListener() {
		@Override
		public void onSuccess(PayResult payResult) {
			got("paid " + payResult.getAmount() + " " + payResult.getPayIdentify());
		}

		@Override
		public void onFailure(int code, String msg) {
			got("charge failed " + code);
		}
	};

	public final CallbackHandler.OnExitListener exitListener = new CallbackHandler.OnExitListener() {
		@Override
		public void onGameExit() {
			got("exit");
		}
	};

	public final CallbackHandler.OnInitListener initListener = new CallbackHandler.OnInitListener() {
		@Override
		public void onSuccess() {
			got("init ok");
		}

		@Override
		public void onFailure(int code, String msg) {
			got("init failed " + code);
		}
	};

	/**
	 * Tests match these message formats, for example "login 123" or "charge failed 503"; changing
	 * them breaks the assertions.
	 */
	private void got(String event) {
		System.out.println("game got: " + event);
		events.add(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Singleton: a second GameActivity reuses the SDK and the platform built for the first.
		sdk = ValroVanSdk.getInstance(this);
		// Set before init and login, so no login answer is dropped.
		CallbackHandler.setOnLoginListener(new CallbackHandler.OnLoginListener() {
			@Override
			public void onSuccess(String uid, String token) {
				got("login " + uid);
			}

			@Override
			public void onFailure(int code, String msg) {
				got("login failed " + code);
			}
		});
		CallbackHandler.setOnLogoutListener(new CallbackHandler.OnLogoutListener() {
			@Override
			public void onSuccess() {
				got("logout");
			}
		});
		CallbackHandler.setOnCompatListener(new CallbackHandler.OnCompatListener() {
			@Override
			public void onCallback(String channel, String platform, String method, JSONObject data) {
				got(method + " " + data);
			}
		});
		// Forwarded before init, so the platform sees onCreate first.
		sdk.onCreate(this);
		// Init starts here, so tests find its answer as the first event.
		sdk.valroVanInit(this, initListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdk.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdk.onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data);
	}
}
