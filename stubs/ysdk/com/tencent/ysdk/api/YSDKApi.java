/*
 * Stand-in for Tencent YSDK: its entry point, with no sign-in, billing or share service behind it. It keeps
 * the login record and the user listener. login answers OnLoginNotify one second later on the main looper,
 * as the other app's sign-in would; recharge answers unpaid unless a test set the next PayRet; handleIntent
 * compares an account carried in the intent ("platform", "openid") with the record, and switchUser signs the
 * launching account in. The rest logs.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;
import java.util.UUID;

public class YSDKApi {

	private static final String TAG = "YSDKApi";
	private static UserLoginRet record;
	private static WakeupRet launching;
	private static UserListener userListener;
	private static int nextLoginFlag;
	private static PayRet nextPayRet;

	/** For tests: the flag that the next login answers with; 0 signs in. */
	public static void setNextLoginFlag(int flag) {
		nextLoginFlag = flag;
	}

	/** For tests: what the next recharge answers instead of unpaid. */
	public static void setNextPayRet(PayRet ret) {
		nextPayRet = ret;
	}

	public static void login(final ePlatform platform) {
		final int flag = nextLoginFlag;
		nextLoginFlag = 0;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				UserLoginRet ret = new UserLoginRet();
				if (flag == 0) {
					ret = record = signedIn(platform.ordinal(), platform.name().toLowerCase() + "-openid");
				} else {
					ret.ret = 1;
					ret.flag = flag;
					ret.platform = platform.ordinal();
				}
				if (userListener != null)
					userListener.OnLoginNotify(ret);
			}
		}, 1000);
	}

	private static UserLoginRet signedIn(int platform, String openId) {
		UserLoginRet ret = new UserLoginRet();
		ret.platform = platform;
		ret.open_id = openId;
		ret.pf = "ysdk-" + platform;
		ret.pf_key = UUID.randomUUID().toString();
		ret.accessToken = UUID.randomUUID().toString();
		ret.payToken = UUID.randomUUID().toString();
		return ret;
	}

	public static void getLoginRecord(UserLoginRet ret) {
		if (record == null) {
			ret.ret = 1;
			return;
		}
		ret.ret = 0;
		ret.flag = 0;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		ret.accessToken = record.accessToken;
		ret.payToken = record.payToken;
	}

	public static void logout() {
		record = null;
	}

	public static void handleIntent(Intent intent) {
		if (intent == null || intent.getStringExtra("openid") == null)
			return;
		WakeupRet ret = new WakeupRet();
		ret.platform = intent.getIntExtra("platform", 0);
		ret.open_id = intent.getStringExtra("openid");
		if (record == null)
			ret.flag = 3301;
		else if (record.platform == ret.platform && record.open_id.equals(ret.open_id))
			ret.flag = 3302;
		else
			ret.flag = 3303;
		launching = ret.flag == 3303 ? ret : null;
		if (userListener != null)
			userListener.OnWakeupNotify(ret);
	}

	/** After a 3303 wake-up: true takes the launching account and answers OnLoginNotify, false keeps the record. */
	public static boolean switchUser(boolean useLaunching) {
		if (launching == null)
			return false;
		if (useLaunching) {
			record = signedIn(launching.platform, launching.open_id);
			if (userListener != null)
				userListener.OnLoginNotify(record);
		}
		launching = null;
		return true;
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ext,
								PayListener listener) {
		Log.i(TAG, "recharge " + zoneId + " " + saveValue + " " + ext);
		PayRet ret = nextPayRet;
		nextPayRet = null;
		if (ret == null) {
			ret = new PayRet();
			ret.ret = 1;
			ret.flag = 4001;
			ret.msg = "unpaid";
		} else if (ret.ret == 0) {
			ret.realSaveNum = Integer.parseInt(saveValue);
		}
		if (record != null)
			ret.platform = record.platform;
		// The listener runs before recharge returns, on the caller's thread; YSDK answers only
		// after its payment screen closes.
		listener.OnPayNotify(ret);
	}

	public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
										  long roleCreateTime, long level, long roleJobId, HashMap<String, String> params) {
		Log.i(TAG, "reportGameRoleInfo " + zoneId + " " + zoneName + " " + roleId + " " + roleName + " "
				+ roleCreateTime + " " + level + " " + roleJobId);
	}

	public static void setAntiAddictGameStart() {
		Log.i(TAG, "setAntiAddictGameStart");
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	/**
	 * Empty in this stub, so the listener is never called; YSDK calls it for extra data when it
	 * makes a crash report.
	 */
	public static void setBuglyListener(BuglyListener listener) {
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
	}

	public static void setScreenCapturer(IScreenImageCapturer capturer) {
	}

	public static void init() {
		Log.i(TAG, "init");
	}

	public static boolean isDifferentActivity(Activity activity) {
		return false;
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
