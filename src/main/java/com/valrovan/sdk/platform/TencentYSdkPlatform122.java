/*
 * Adapts YSDK login, payment, sharing and lifecycle calls to the fusion SDK's platform interface.
 * Login either reuses the login record YSDK keeps or shows a dialog of WeChat, QQ and phone
 * buttons. Button results come back through the user listener registered in onCreate, which acts
 * only while the static callLogin flag is set, and a successful login is handed to
 * doFusionSdkLogin. Payments go through YSDKApi.recharge: successful or unknown outcomes are
 * confirmed to the server by doPayNotifyRequest, and failures can fall back to the default
 * platform charge. Confirmations that still fail after one retry are saved in preferences under
 * their order id and replayed by checkOrder on later logins and payments. onStop, onPause,
 * onResume and onRestart forward to YSDK only after onCreate, and the login dialog needs the
 * activity that login stores.
 */
package com.valrovan.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.valrovan.sdk.R;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.BaseResponse;
import com.valrovan.sdk.dto.YSdkPayNotifyRequest;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.sdk.util.LogUtil;
import com.valrovan.sdk.util.PreferencesHelper;
import com.valrovan.sdk.util.ResourcesUtil;
import com.valrovan.sdk.util.StringUtils;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentYSdkPlatform122 extends ThridPartyPlatform {

	private static final String TAG = TencentYSdkPlatform122.class.getSimpleName();

	private String mValue;
	/**
	 * Set by parseOrderAndPay and consumed by the next onResume, which then returns before doing
	 * anything else.
	 */
	private boolean mIsShowPay = false;
	/**
	 * Activity from the last login call; the login dialog checks, the pay-notify task and the
	 * fallback charge all use it, so login must run before them.
	 */
	private Activity mLoginContext;
	private Dialog loginButtonDialog;
	private static final int RETRY_TIMES_LIMIT = 1;
	/**
	 * Attempts made for the current confirmation. One field is shared by every doPayNotifyRequest
	 * chain and is reset only on success.
	 */
	private int mRetryTimes = 0;
	/**
	 * Holds unconfirmed orders keyed by order id; created in init, so init must run before
	 * checkOrder or any payment.
	 */
	PreferencesHelper preferencesHelper;
	private boolean isFirstLoginNotify = true;
	private String mCapturerScreenPath = null;
	private boolean mAntiAddictExecuteState = false;
	/**
	 * Waiting dialog shown for WeChat and QQ login; set to null once stopWaiting dismisses it.
	 */
	private ProgressDialog mAutoLoginWaitingDlg;
	/**
	 * Static, so it is shared by every instance. OnLoginNotify handles a result only while this is
	 * true and clears it first, so each request started through the login button, or the switch to
	 * the launching account, gets at most one handled notify.
	 */
	private static boolean callLogin = false;
	private int mTargetSdkVersion = 23;

	private Handler handler = new Handler();
	private boolean mIsCreated = false;
	/**
	 * True after the phone button is pressed; OnLoginNotify then leaves the waiting dialog alone,
	 * since phone login never shows one.
	 */
	private boolean isPhoneLogin = false;


	@Override
	public void init(final Activity activity, Properties platformInfo,
					 final CallbackHandler.OnInitListener onInitListener) {
		// The login button dialog is also built here, once; showLoginBtn does nothing until it
		// exists.
		preferencesHelper = new PreferencesHelper(activity, "tencent_order");
		//初始化登录按钮
		initLoginButton(activity);
		//默认始终初始化成功
		if (onInitListener != null)
			onInitListener.onSuccess();
	}

	@Override
	public void login(Activity activity) {

		mLoginContext = activity;
		UserLoginRet ret = new UserLoginRet();
		// Fills ret with the record YSDK keeps from an earlier login; the branches below read its
		// ret, platform, tokens and open_id.
		YSDKApi.getLoginRecord(ret);
		Log.d(TAG, "login, flag: " + ret.flag);
		Log.d(TAG, "login, platform: " + ret.platform);

		// With auto-login on, a record with a non-zero platform, an access token and an open id
		// logs in straight away, without the dialog and without OnLoginNotify, so callLogin stays
		// unchanged. Any other record shows the buttons with callLogin set.
		if (ret.ret == 0 && FusionSdkContext.initResult.isAutoLogin()) {
			if (ret.ret == 0 && FusionSdkContext.initResult.isAutoLogin() == false) {
				callLogin = true;
				showLoginBtn();
			} else if (ret.platform != 0
					&& !StringUtils.isEmpty(ret.getAccessToken())
					&& !StringUtils.isEmpty(ret.open_id)) {// 已有有效登录记录，直接登录

				// Pending orders are replayed before the fusion login starts.
				checkOrder();
				dismissLoginBtn();
				// Newlines are replaced so each value stays on one log line.
				Log.i(TAG, "open_id = " + ret.open_id.replaceAll("\n", "***"));
				Log.i(TAG, "pf = " + ret.pf.replaceAll("\n", "***"));
				doFusionSdkLogin(
						activity,
						String.valueOf(ret.platform), ret.open_id,
						ret.getAccessToken(), ret.getPayToken(), ret.pf,
						ret.pf_key);
			} else {
				callLogin = true;
				showLoginBtn();
			}
		} else { // 无有效登录记录或未开启自动登录，需要重新登录
			callLogin = true;
			// Clears YSDK's session before the buttons are offered, so the next login starts
			// fresh.
			YSDKApi.logout();
			showLoginBtn();
		}
	}

	@Override
	public void logout(Activity activity) {
		YSDKApi.logout();
		// Clears the flag that defaultPlatformCharge sets; nothing else in this class resets it.
		FusionSdkContext.forceDefaultPlatformPay = false;
		CallbackHandler.onLogoutSuccess();
	}

	@Override
	public void exit(Activity activity, CallbackHandler.OnExitListener onExitListener) {
		if (onExitListener != null)
			onExitListener.onGameExit();
	}

	@Override
	public void setRoleData(Context mContext, GameRoleBean mRoleBean) {

		// Types "3", "2" and "1" each send the same role report; only type "3" also starts the
		// anti-addiction timer. Any other type sends nothing.
		if ("3".equals(mRoleBean.getType())) {
			YSDKApi.setAntiAddictGameStart(); // 防沉迷开始计时统计
			// Empty strings become defaults: server id and role id "0", server name and role name
			// the text "null", create time and level 0. The occupation id is always -1 and the
			// last argument null. Create time and level must otherwise be decimal strings, because
			// Long.valueOf throws NumberFormatException; level "35" gives 35L and "" gives 0L.
			YSDKApi.reportGameRoleInfo("".equals(mRoleBean.getServer_id()) ? "0" : mRoleBean.getServer_id(), // 游戏区服ID
					"".equals(mRoleBean.getServer_name()) ? "null" : mRoleBean.getServer_name(), // 游戏区服名称
					!"".equals(mRoleBean.getRoleid()) ? mRoleBean.getRoleid() : "0", // 游戏内角色ID
					!"".equals(mRoleBean.getRolename()) ? mRoleBean.getRolename() : "null", // 游戏内角色名称
					"".equals(mRoleBean.getRoleCreateTime()) ? 0L : Long.valueOf(mRoleBean.getRoleCreateTime()),
					// 游戏内角色所在等级
					!"".equals(mRoleBean.getLevel()) ? Long.valueOf(mRoleBean
							.getLevel()) : 0L,

					// 角色职业id
					-1L,

					null);

			Log.e(TAG, "进服区服信息上报");

		} else if ("2".equals(mRoleBean.getType())) {
			// Same argument mapping as the type "3" report, without starting the anti-addiction
			// timer.
			YSDKApi.reportGameRoleInfo("".equals(mRoleBean.getServer_id()) ? "0" : mRoleBean.getServer_id(), // 游戏区服ID
					"".equals(mRoleBean.getServer_name()) ? "null" : mRoleBean.getServer_name(), // 游戏区服名称
					!"".equals(mRoleBean.getRoleid()) ? mRoleBean.getRoleid() : "0", // 游戏内角色ID
					!"".equals(mRoleBean.getRolename()) ? mRoleBean.getRolename() : "null", // 游戏内角色名称
					"".equals(mRoleBean.getRoleCreateTime()) ? 0L : Long.valueOf(mRoleBean.getRoleCreateTime()),
					// 游戏内角色所在等级
					!"".equals(mRoleBean.getLevel()) ? Long.valueOf(mRoleBean
							.getLevel()) : 0L,

					// 角色职业id
					-1L,

					null);
			Log.e(TAG, "升级区服信息上报");
		} else if ("1".equals(mRoleBean.getType())) {
			// Same mapping again, for type "1".
			YSDKApi.reportGameRoleInfo("".equals(mRoleBean.getServer_id()) ? "0" : mRoleBean.getServer_id(), // 游戏区服ID
					"".equals(mRoleBean.getServer_name()) ? "null" : mRoleBean.getServer_name(), // 游戏区服名称
					!"".equals(mRoleBean.getRoleid()) ? mRoleBean.getRoleid() : "0", // 游戏内角色ID
					!"".equals(mRoleBean.getRolename()) ? mRoleBean.getRolename() : "null", // 游戏内角色名称
					"".equals(mRoleBean.getRoleCreateTime()) ? 0L : Long.valueOf(mRoleBean.getRoleCreateTime()),
					// 游戏内角色所在等级
					!"".equals(mRoleBean.getLevel()) ? Long.valueOf(mRoleBean
							.getLevel()) : 0L,

					// 角色职业id
					-1L,

					null);
			Log.e(TAG, "创角区服信息上报");
		}
	}

	@Override
	public void onCreate(final Activity activity) {
		// YSDK is initialised and given onCreate before any listener is set. handleIntent then
		// receives the launch intent only after the user listener exists, so any notify it
		// produces is handled here.
		YSDKApi.init();
		YSDKApi.isDifferentActivity(activity);
		YSDKApi.onCreate(activity);
        // From here on onStop, onPause, onResume and onRestart forward to YSDK.
        mIsCreated = true;

		YSDKApi.setBuglyListener(new BuglyListener() {
			@Override
			public String OnCrashExtMessageNotify() {
				// Extra text attached to crash reports, stamped with the current local time.
				return "new Upload extra crashing message for bugly on " + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			}

			@Override
			public byte[] OnCrashExtDataNotify() {
				// 不上报额外的二进制数据
				return null;
			}
		});

		YSDKApi.setUserListener(new UserListener() {

			@Override
			public void OnRelationNotify(UserRelationRet ret) {
			}

			@Override
			public void OnLoginNotify(UserLoginRet ret) {

				// Drops notifies that no request from this class is waiting for. Clearing the flag
				// first means a second notify for the same request is ignored.
				if (callLogin == false) {
					Log.d(TAG, "OnLoginNotify, callLogin == " + callLogin);
					return;
				} else {
					callLogin = false;
				}

				dismissLoginBtn();

				// Only WeChat and QQ logins open the waiting dialog, so only they stop it here.
				if(!isPhoneLogin) {
					stopWaiting(activity);
					isPhoneLogin = false;
				}

				Log.d(TAG, "OnLoginNotify called");
				Log.d(TAG, "OnLoginNotify ret.flag = " + ret.flag);
				// Cancellations (1001, 2002, 2003) report -102 and other failures -202. 3100 and
				// unlisted flags also log YSDK out; 3103 produces no callback at all.
				switch (ret.flag) {
					case 0: {

						LogUtil.i(TAG, "OnLoginNotify, case eFlag.Succ");
						// Without the fusion init result the success is dropped and no callback
						// fires.
						if (FusionSdkContext.initResult == null) {
							LogUtil.i(TAG, "OnLoginNotify, FusionSdkContext.initResult == null");
							return;
						}

						Log.i(TAG, "open_id = " + ret.open_id.replaceAll("\n", "***"));
						Log.i(TAG, "pf = " + ret.pf.replaceAll("\n", "***"));
						doFusionSdkLogin(
								activity,
								String.valueOf(ret.platform), ret.open_id,
								ret.getAccessToken(), ret.getPayToken(), ret.pf,
								ret.pf_key);

						// Pending orders are replayed after the login has been handed on.
						checkOrder();

					}
					break;
					case 1001:
						CallbackHandler.onLoginFailure(-102, "用户取消授权，请重试");
						break;
					case 1002:
						CallbackHandler.onLoginFailure(-202, "QQ登录失败，请重试");
						break;
					case 1003:
						CallbackHandler.onLoginFailure(-202, "QQ登录异常，请重试");
						break;
					case 1004:
						CallbackHandler.onLoginFailure(-202, "手机未安装手Q，请安装后重试");
						break;
					case 1005: {
						Toast.makeText(activity, "手机手Q版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
						CallbackHandler.onLoginFailure(-202, "手机手Q版本太低，请升级后重试");
					}
					break;
					case 2000: {
						Toast.makeText(activity, "手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
						CallbackHandler.onLoginFailure(-202, "手机未安装微信，请安装后重试");
					}
					break;
					case 2001: {
						Toast.makeText(activity, "手机微信版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
						CallbackHandler.onLoginFailure(-202, "手机微信版本太低，请升级后重试");
					}
					break;
					case 2002:
						CallbackHandler.onLoginFailure(-102, "用户取消授权，请重试");
						break;
					case 2003:
						CallbackHandler.onLoginFailure(-102, "用户取消授权，请重试");
						break;
					case 2004:
						CallbackHandler.onLoginFailure(-202, "微信登录失败，请重试");
						break;

					case 3100:
						YSDKApi.logout();
						CallbackHandler.onLoginFailure(-202, "您尚未登录或者之前的登录已过期，请重试");
						break;
					case 3103:
						// 不做处理
						break;
					default:
						YSDKApi.logout();
						CallbackHandler.onLoginFailure(-202, "登录失败");
						break;
				}
			}

			@Override
			public void OnWakeupNotify(WakeupRet ret) {
				// 拉起游戏时的通知：3302 已带有效票据拉起，3303 拉起账号与本地账号不一致，3301 需要重新登录
				Log.d(TAG, "called");
				Log.d(TAG, "flag:" + ret.flag);
				Log.d(TAG, "msg:" + ret.msg);
				Log.d(TAG, "platform:" + ret.platform);

				if (3302 == ret.flag) {

				} else if (ret.flag == 3303) {
					Log.d(TAG, "diff account");
					// Lets the user choose between the local account and the one that launched the
					// game.
					showDiffLogin(activity);
				} else if (ret.flag == 3301) {
					Log.d(TAG, "need login");
				} else
					Log.d(TAG, "logout");

			}
		});

		YSDKApi.handleIntent(activity.getIntent());
		LogUtil.i(TAG, "onCreate");

		YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
			@Override
			public Bitmap caputureImage() {
				// Turns on the decor view's drawing cache so getDrawingCache returns the current
				// screen as a bitmap.
				activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
				return activity.getWindow().getDecorView().getDrawingCache();
			}
		});

		// Anti-addiction notifications are received but not acted on.
		YSDKApi.setAntiAddictListener(new AntiAddictListener() {
			@Override
			public void onLoginLimitNotify(AntiAddictRet ret) {
			}

			@Override
			public void onTimeLimitNotify(AntiAddictRet ret) {
			}
		});
	}

	private void userLogout() {
		YSDKApi.logout();
	}

	/**
	 * Builds and shows the account choice on the UI thread; OnWakeupNotify calls this for flag
	 * 3303.
	 */
	public void showDiffLogin(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setTitle("异账号提示");
				builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
				// false keeps the local account, true switches to the launching one, whose login
				// notify is let through to log it in. A false return from switchUser reports -202.
				builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!YSDKApi.switchUser(false)) {
							CallbackHandler.onLoginFailure(-202, "账号登录失败");
						}
					}
				});
				builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Set before switchUser so the launching account's login notify is
						// handled. It is put back to false when switchUser returns false, so a
						// later notify is not taken for this request.
						callLogin = true;
						if (!YSDKApi.switchUser(true)) {
							callLogin = false;
							CallbackHandler.onLoginFailure(-202, "账号登录失败");
						}
					}
				});
				builder.show();
			}
		});
	}

	@Override
	public void onStop(Activity activity) {
		if(mIsCreated) {
			YSDKApi.onStop(activity);
		}
		LogUtil.i(TAG, "onStop");
	}

	@Override
	public void onDestroy(Activity activity) {
		// Forwards even if onCreate never ran, unlike the other lifecycle forwards.
		YSDKApi.onDestroy(activity);
		LogUtil.i(TAG, "onDestroy");
	}

	@Override
	public void onResume(Activity activity) {

        // The first resume after parseOrderAndPay is swallowed, skipping YSDK's onResume and the
        // waiting-dialog timeout for that resume.
        if(mIsShowPay) {
            mIsShowPay = false;
            return;
        }

		if(mIsCreated) {
			YSDKApi.onResume(activity);
		}

		LogUtil.i(TAG, "onResume");

        if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
            LogUtil.i(TAG, "mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()");
            // 登录等待框在 6 秒后仍显示则自动关闭
            TimerTask waitTimeoutTask = new TimerTask() {
                @Override
                public void run() {
                    if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
                        LogUtil.i(TAG, "mAutoLoginWaitingDlg.dismiss()");
                        mAutoLoginWaitingDlg.dismiss();
                    }
                }
            };

            // Daemon timer that fires after 6000 ms. The task checks again because stopWaiting may
            // already have dismissed the dialog and cleared the field.
            new Timer(true).schedule(waitTimeoutTask, 6000);
        }
	}

	@Override
	public void onPause(Activity activity) {
		if(mIsCreated) {
			YSDKApi.onPause(activity);
		}
		LogUtil.i(TAG, "onPause");
	}

	@Override
	public void onStart(Activity activity) {
		LogUtil.i(TAG, "onStart");
	}

	@Override
	public void onRestart(Activity activity) {

		if(mIsCreated) {
			YSDKApi.onRestart(activity);
		}

		LogUtil.i(TAG, "onRestart");
	}

	@Override
	public void onNewIntent(Intent intent) {
		YSDKApi.handleIntent(intent);
		LogUtil.i(TAG, "onNewIntent");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		YSDKApi.onActivityResult(requestCode, resultCode, data);
		LogUtil.i(TAG, "onActivityResult");
	}

	@Override
	protected JSONObject getLoginParam(String... urlParamsForUser) {
		// Maps positional values to keys: index 0 goes under both uid and platform, index 1 under
		// both token and openid, and indexes 2 to 5 under accessToken, payToken, pf and pf_key. At
		// least six values are needed; fewer throw ArrayIndexOutOfBoundsException.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", urlParamsForUser[0]);
			jsonObject.put("token", urlParamsForUser[1]);

			jsonObject.put("platform", urlParamsForUser[0]);
			jsonObject.put("openid", urlParamsForUser[1]);
			jsonObject.put("accessToken", urlParamsForUser[2]);
			jsonObject.put("payToken", urlParamsForUser[3]);
			jsonObject.put("pf", urlParamsForUser[4]);
			jsonObject.put("pf_key", urlParamsForUser[5]);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	@Override
	public void parseOrderAndPay(final Context context, final JsonObject jsonObj, final CallbackHandler.OnChargeListener onChargeListener) {

		// Marks the coming resume to be skipped and replays stored orders before the new charge
		// starts.
		mIsShowPay = true;
		checkOrder();
		// A missing key makes Gson's get return null, so getAsString throws before recharge is
		// called.
		final String zoneId = jsonObj.get("zoneid").getAsString();
		final String moneyStr = jsonObj.get("gold").getAsString();
		final String extension = jsonObj.get("ext").getAsString();
		final String orderId = jsonObj.get("order_id").getAsString();

		LogUtil.i(TAG, "zoneId = " + zoneId);
		LogUtil.i(TAG, "moneyStr = " + moneyStr);
		LogUtil.i(TAG, "extension = " + extension);
		LogUtil.i(TAG, "orderId = " + orderId);

		// OnPayNotify branches first on ret.ret: 0 means YSDK reported a pay state, and any other
		// value is decided by ret.flag.
		YSDKApi.recharge(zoneId, moneyStr, false, new byte[1], extension, new PayListener() {
			@Override
			public void OnPayNotify(PayRet ret) {

				LogUtil.i(TAG, "ret.ret = " + ret.ret);
				LogUtil.i(TAG, "ret.flag = " + ret.flag);
				LogUtil.i(TAG, "ret.extendInfo = " + ret.extendInfo);
				LogUtil.i(TAG, "ret.msg = " + ret.msg);
				LogUtil.i(TAG, "ret.payState = " + ret.payState);

				if (ret.ret == 0) {
					// States -1 and 0 both confirm with the server; 1 is a cancel reported as
					// -102; 2 reports -106 and then tries the fallback. Any other state produces
					// no callback.
					switch (ret.payState) {
						case 1:
							// 用户取消充值
							if (onChargeListener != null)
								onChargeListener.onFailure(-102, "用户取消支付");
							break;
						case -1:
							// 支付状态未知
						case 0:
							// 支付成功
							doPayNotifyRequest(ret,orderId,zoneId,String.valueOf(ret.platform),onChargeListener);

							break;
						case 2:
							// 支付异常
							if (onChargeListener != null)
								onChargeListener.onFailure(-106, "支付异常" + ret.msg);
							// defaultPlatformCharge may start a second charge, so the same
							// listener can get this failure and later the fallback's own result.
							defaultPlatformCharge(context, jsonObj, onChargeListener);
							break;
					}

				} else {
					// Flags -1, 3100, 4002 and unlisted ones report -106 and try the fallback;
					// 3100 and unlisted flags also log YSDK out. 4001 reports -102 with no
					// fallback.
					switch (ret.flag) {
						case -1:
							if (onChargeListener != null)
								onChargeListener.onFailure(-106, "支付失败。" + ret.msg);
							defaultPlatformCharge(context, jsonObj, onChargeListener);
							break;
						case 3100:
							// 登录票据失效
							if (onChargeListener != null)
								onChargeListener.onFailure(-106, "支付失败，你的账号可能已在别处登录，请尝试重新登录游戏。");
							YSDKApi.logout();
							defaultPlatformCharge(context, jsonObj, onChargeListener);
							break;
						case 4002:
							// 支付请求参数错误
							if (onChargeListener != null)
								onChargeListener.onFailure(-106, "支付失败，参数错误" + ret.msg);

							defaultPlatformCharge(context, jsonObj, onChargeListener);
							break;
						case 4001:
							// 用户取消支付
							if (onChargeListener != null)
								onChargeListener.onFailure(-102, "支付失败，用户取消支付");
							break;
						default:
							// 未知情况
							if (onChargeListener != null)
								onChargeListener.onFailure(-106, "支付失败。" + ret.msg);
							YSDKApi.logout();
							defaultPlatformCharge(context, jsonObj, onChargeListener);

							break;
					}
				}
			}
		});
	}

	@Override
	public Object invokeMethod(Activity activity, String command, String jsonData) {

		// Commands are compared against distinct strings, so at most one branch runs. Only
		// share_ability returns something other than null.
		if ("vplus".equals(command)) {
			/**
			 * 打开V+
			 */
			ImmersiveIconApi.getInstance().performFeature("vplayer");
		}

		if ("bbs".equals(command)) {
			/**
			 * 打开论坛
			 */
			ImmersiveIconApi.getInstance().performFeature("bbs");
		}
		if ("share_ability".equals(command)) {

			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("share_ability", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The capability is reported through the compat callback as well as by the true
			// return.
			CallbackHandler.compatCallback("tencenty", "TencentYSdkPlatform",
					"share_ability", jsonObject);

			return true;
		}

		if ("showShareView".equals(command)) {

			try {
				JSONObject json = new JSONObject(jsonData);
				Bitmap bmp = BitmapFactory.decodeFile(json.getString("path"));
				// A missing or unreadable file decodes to null and the command ends without
				// sharing.
				if (bmp == null)
					return null;

				// Images wider than 1024 pixels are scaled by 1024/width on both axes, so
				// 2048x1536 becomes 1024x768. Narrower images are shared at their own size.
				if (bmp.getWidth() > 1024) {
					bmp = zoomImg(bmp, 1024f / bmp.getWidth());
				}

				ShareApi.getInstance().share(bmp, json.getString("title"), json.getString("desc"), json.getString("ext"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if ("shareToWxFriend".equals(command)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				Bitmap bmp = BitmapFactory.decodeFile(json.getString("path"));
				if (bmp == null)
					return null;

				if (bmp.getWidth() > 1024) {
					bmp = zoomImg(bmp, 1024f / bmp.getWidth());
				}

				// Same decode, scale and error handling as showShareView, sent to a WeChat friend.
				ShareApi.getInstance().shareToWXFriend(bmp, json.getString("title"),
						json.getString("desc"), json.getString("ext"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if ("shareToWxTimeLine".equals(command)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				Bitmap bmp = BitmapFactory.decodeFile(json.getString("path"));
				if (bmp == null)
					return null;

				if (bmp.getWidth() > 1024) {
					bmp = zoomImg(bmp, 1024f / bmp.getWidth());
				}

				// Same handling, sent to the WeChat timeline.
				ShareApi.getInstance().shareToWXTimeline(bmp, json.getString("title"),
						json.getString("desc"), json.getString("ext"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if ("shareToQQ".equals(command)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				Bitmap bmp = BitmapFactory.decodeFile(json.getString("path"));
				if (bmp == null)
					return null;

				if (bmp.getWidth() > 1024) {
					bmp = zoomImg(bmp, 1024f / bmp.getWidth());
				}

				// Same handling, sent to a QQ friend.
				ShareApi.getInstance().shareToQQFriend(bmp, json.getString("title"),
						json.getString("desc"), json.getString("ext"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if ("shareToQZone".equals(command)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				Bitmap bmp = BitmapFactory.decodeFile(json.getString("path"));
				if (bmp == null)
					return null;

				if (bmp.getWidth() > 1024) {
					bmp = zoomImg(bmp, 1024f / bmp.getWidth());
				}

				// Same handling, sent to QZone.
				ShareApi.getInstance().shareToQZone(bmp, json.getString("title"),
						json.getString("desc"), json.getString("ext"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if ("screenCapturer".equals(command)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				// Stores the capture path given in the command data.
				mCapturerScreenPath = json.getString("path");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	private void doPayNotifyRequest(final PayRet ret,
									final String orderId,
									final String zoneId,
									final String platform,
									final CallbackHandler.OnChargeListener onChargeListener) {
		// Counts attempts against RETRY_TIMES_LIMIT. The first call makes it 1; on error 1 > 1 is
		// false, so it retries and reaches 2; a second error gives 2 > 1 and the order is saved.
		mRetryTimes++;
		OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<BaseResponse>(new IResponse<BaseResponse>() {
			@Override
			public void onComplete(BaseResponse result) {
				// A success resets the budget for the next confirmation.
				mRetryTimes = 0;

				if (onChargeListener != null) {

					PayResult payResult = new PayResult();

					// ret is null when checkOrder replays a saved order, so no success callback is
					// made then. Otherwise the amount comes from ret.realSaveNum.
					if(ret != null) {
						payResult.setAmount(ret.realSaveNum);
						payResult.setPayIdentify("tencent");
						onChargeListener.onSuccess(payResult);
					}
				}

				// Removes any saved copy now that the server has the confirmation.
				preferencesHelper.removeKey(orderId);
			}

			@Override
			public void onError(ValroVanFusionException e) {

				if (mRetryTimes > RETRY_TIMES_LIMIT) {

					JSONObject jsonObj = new JSONObject();

					try {
						jsonObj.put("orderId", orderId);
						jsonObj.put("zoneId", zoneId);
						jsonObj.put("platform", platform);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Saves the order under its id for checkOrder. A replayed order that fails
					// again is written back under the same key.
					preferencesHelper.setString(orderId, jsonObj.toString());

					if (onChargeListener != null)
						onChargeListener.onFailure(e.getErrorCode(),
								e.getMessage());
				} else {
					doPayNotifyRequest(ret, orderId, zoneId, platform, onChargeListener);
				}
			}

			@Override
			public void onStart() {

			}
		},BaseResponse.class,mLoginContext);
		task.setCancelAble(false);
		// The request is built at execute time, so each retry carries a fresh timestamp and the
		// current login tokens.
		task.execute(getPayNotifyRequest(orderId, zoneId,platform));
	}


	private BaseRequest getPayNotifyRequest(String orderId, String zoneId, String platform) {

		// Tokens come from YSDK's current login record rather than from the PayRet, so a replayed
		// order uses whoever is logged in when it is replayed.
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);

		YSdkPayNotifyRequest payNotifyRequest = new YSdkPayNotifyRequest();
		payNotifyRequest
				.setAccess_token(FusionSdkContext.initResult.getAccessToken());
		payNotifyRequest.setApiUrl("/sdk/ysdk/notify");
		payNotifyRequest.setAppsecret(FusionSdkContext.fusionAppKey);
		payNotifyRequest.setOpenid(ret.open_id);
		payNotifyRequest.setOpenkey(ret.getAccessToken());
		payNotifyRequest.setOrder_id(orderId);
		payNotifyRequest.setPay_token(ret.getPayToken());
		payNotifyRequest.setPf(ret.pf);
		payNotifyRequest.setPfkey(ret.pf_key);
		payNotifyRequest.setTime(String.valueOf(System.currentTimeMillis()));
		payNotifyRequest.setZoneid(zoneId);
		payNotifyRequest.setPaltform(platform);

		return payNotifyRequest;
	}

	/**
	 * 检查之前有没有漏单
	 */
	private void checkOrder() {

		try {

			// Each stored value is JSON with orderId, zoneId and platform, as written by
			// doPayNotifyRequest. Each one is sent again with no PayRet and no listener, so its
			// result shows only in storage and logs.
			Map<String, ?> all = preferencesHelper.getAll();

			if (null != all && all.size() > 0) {

				Iterator<String> it = all.keySet().iterator();
				while (it.hasNext()) {

					String storedKey = it.next();
					String storedValue = preferencesHelper.getString(storedKey, "");

					// Empty values are skipped. A malformed entry throws JSONException, which ends
					// the loop for every entry after it.
					if (!StringUtils.isEmpty(storedValue)) {
						JSONObject jsonObj = new JSONObject(storedValue);

						doPayNotifyRequest(null, jsonObj.getString("orderId"),
								jsonObj.getString("zoneId"),
								jsonObj.getString("platform"), null);

						LogUtil.i(TAG, "充值有漏单，需要进行补发, orderId = "
								+ jsonObj.getString("orderId") + ", zoneId = "
								+ jsonObj.getString("zoneId") + ", platform = "
								+ jsonObj.getString("platform"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void initLoginButton(final Activity activity) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout and button ids are looked up by name through ResourcesUtil.
		View loginButtonView = inflater.inflate(ResourcesUtil.get()
				.getLayout("valrovan_ysdk_login"), null);
		ImageButton wechatBtn = loginButtonView.findViewById(ResourcesUtil
				.get().getId("ln_login_wx_btn"));
		ImageButton qqBtn = loginButtonView.findViewById(ResourcesUtil
				.get().getId("ln_login_qq_btn"));
        ImageButton phoneBtn = loginButtonView.findViewById(ResourcesUtil
                .get().getId("ln_login_phone_btn"));

		// WeChat and QQ open a waiting dialog, which OnLoginNotify or the onResume timeout
		// removes; phone login opens none.
		wechatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissLoginBtn();
				startWaiting(activity);
				isPhoneLogin = false;
				YSDKApi.login(ePlatform.WX);
			}
		});

		qqBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissLoginBtn();
				startWaiting(activity);
				isPhoneLogin = false;
				YSDKApi.login(ePlatform.QQ);
			}
		});

        phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoginBtn();
                // Marks the phone path so OnLoginNotify skips stopWaiting.
                isPhoneLogin = true;
                YSDKApi.login(ePlatform.Phone);
            }
        });

		loginButtonDialog = new Dialog(activity, R.style.ln_ysdk_login_dialog);
		loginButtonDialog.setContentView(loginButtonView);
		// 0 turns off window animations for the button dialog.
		loginButtonDialog.getWindow().setWindowAnimations(0);
		// Cancelling the button dialog, for example with the back key, reports -102 as a user
		// cancel.
		loginButtonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				CallbackHandler.onLoginFailure(-102, "用户取消登录");
			}
		});
	}

	private void showLoginBtn() {
		// Shows the dialog only when it is not already showing and the stored login activity is
		// not finishing.
		if (loginButtonDialog != null && !loginButtonDialog.isShowing()) {
			if (!mLoginContext.isFinishing()) {
				loginButtonDialog.show();
			}
		}
	}

	private void dismissLoginBtn() {
		// Same activity check as showLoginBtn; a finishing activity leaves the dialog as it is.
		if (loginButtonDialog != null && loginButtonDialog.isShowing()) {
			if (!mLoginContext.isFinishing()) {
				loginButtonDialog.dismiss();
			}
		}
	}

	public void startWaiting(final Activity activity) {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "startWaiting");
					// Each call makes a new dialog and replaces the field's reference.
					mAutoLoginWaitingDlg = new ProgressDialog(activity);
					mAutoLoginWaitingDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mAutoLoginWaitingDlg.setMessage("等待授权登录中，按返回键取消");
					mAutoLoginWaitingDlg.show();
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void stopWaiting(final Activity activity) {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "stopWaiting");
					// Clearing the field after dismissal stops onResume from scheduling timeouts
					// for it.
					if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
						mAutoLoginWaitingDlg.dismiss();
						mAutoLoginWaitingDlg = null;
					}
				}
			});

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void defaultPlatformCharge(final Context context, final JsonObject jsonObj, final CallbackHandler.OnChargeListener onChargeListener) {

		// Falls back only when the init result enables pay fail-over and the context is an
		// Activity; otherwise nothing happens.
		if(!FusionSdkContext.initResult.isPayFailOver()) {
			return;
		}
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Set before valroVanCharge and cleared again only in logout.
					FusionSdkContext.forceDefaultPlatformPay = true;
					// The order JSON must also carry the cp_ fields, since they rebuild the game's
					// charge request for valroVanCharge.
					String cpOrderId = jsonObj.get("cp_orderId").getAsString();
					String goodName = jsonObj.get("cp_goodName").getAsString();
					long amount = jsonObj.get("cp_amount").getAsLong();
					String serverNo = jsonObj.get("cp_serverNo").getAsString();
					String roleName = jsonObj.get("cp_roleName").getAsString();
					String rolelevel = jsonObj.get("cp_rolelevel").getAsString();
					boolean isFixed = jsonObj.get("cp_isFixed").getAsBoolean();
					String extension = jsonObj.get("cp_extension").getAsString();

					ValroVanSdk.getInstance(mLoginContext).valroVanCharge(context, cpOrderId, goodName, amount, serverNo, roleName, rolelevel, isFixed, extension, onChargeListener);
				}
			});

		}
	}

	/**
	 * Scales both axes by the same factor with filtering into a new Bitmap; scale 0.5 on 2000x1000
	 * gives 1000x500.
	 */
	public static Bitmap zoomImg(Bitmap bm, float scale) {
		// 获得图片的宽高

		int width = bm.getWidth();

		int height = bm.getHeight();

		// 取得想要缩放的matrix参数

		Matrix matrix = new Matrix();

		matrix.postScale(scale, scale);

		// 得到新的图片

		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
	}

}
