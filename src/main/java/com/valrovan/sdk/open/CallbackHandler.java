/*
 * Static holders for the game's login, logout and compat listeners. The SDK calls the static on...
 * methods, which drop the event when no listener is set. Init, exit and charge listeners are not
 * held here; they are passed with each call.
 */
package com.valrovan.sdk.open;

import com.valrovan.sdk.vo.PayResult;

import org.json.JSONObject;

/** The game's listeners, and how the SDK reaches them. */
public class CallbackHandler {

	public interface OnInitListener {
		void onSuccess();

		void onFailure(int code, String msg);
	}

	public interface OnLoginListener {
		/** uid and token are the fusion server's, for the game server to check. */
		void onSuccess(String uid, String token);

		void onFailure(int code, String msg);
	}

	public interface OnLogoutListener {
		void onSuccess();
	}

	public interface OnExitListener {
		void onGameExit();
	}

	public interface OnChargeListener {
		void onSuccess(PayResult payResult);

		void onFailure(int code, String msg);
	}

	/** Platform-specific answers that have no listener of their own. */
	public interface OnCompatListener {
		/**
		 * data carries the answer itself; for example, CommandTest sees {"share_ability":true}.
		 */
		void onCallback(String channel, String platform, String method, JSONObject data);
	}

	/**
	 * One listener of each kind for the whole process; a later set replaces the earlier one.
	 */
	private static OnLoginListener loginListener;
	private static OnLogoutListener logoutListener;
	private static OnCompatListener compatListener;

	public static void setOnLoginListener(OnLoginListener listener) {
		loginListener = listener;
	}

	public static void setOnLogoutListener(OnLogoutListener listener) {
		logoutListener = listener;
	}

	public static void setOnCompatListener(OnCompatListener listener) {
		compatListener = listener;
	}

	/**
	 * Called from doFusionSdkLogin's callback on the main thread.
	 */
	public static void onLoginSuccess(String uid, String token) {
		if (loginListener != null)
			loginListener.onSuccess(uid, token);
	}

	public static void onLoginFailure(int code, String msg) {
		if (loginListener != null)
			loginListener.onFailure(code, msg);
	}

	public static void onLogoutSuccess() {
		if (logoutListener != null)
			logoutListener.onSuccess();
	}

	/**
	 * With no listener, the answer is lost; nothing is queued for later.
	 */
	public static void compatCallback(String channel, String platform, String method, JSONObject data) {
		if (compatListener != null)
			compatListener.onCallback(channel, platform, method, data);
	}
}
