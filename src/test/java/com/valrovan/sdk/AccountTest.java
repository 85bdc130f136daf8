/*
 * Account tests that drive the SDK through GameActivity and YSDKApi. They cover init against the
 * test server, button and repeated login, failed and cancelled logins, logout, exit, and a wake-up
 * carrying another account. Each test asserts on activity.events, waiting with await for the event
 * count it needs.
 */
package com.valrovan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.valrovan.sdk.common.FusionSdkContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class AccountTest extends SdkTestBase {

	@Test
	public void initAsksTheServerAndAWrongAppKeyReachesTheGame() throws Exception {
		assertEquals("init ok", activity.events.get(0));
		String appKey = FusionSdkContext.fusionAppKey;
		// Swapped for this test only and restored in finally, because FusionSdkContext is static
		// and outlives the test.
		FusionSdkContext.fusionAppKey = "wrong";
		try {
			sdk.valroVanInit(activity, activity.initListener);
			// The test server's code 1001 reaches onFailure unchanged.
			assertEquals("init failed 1001", await(2).get(1));
		} finally {
			FusionSdkContext.fusionAppKey = appKey;
		}
	}

	@Test
	public void buttonLoginThenAutoLoginGiveTheServersUserId() throws Exception {
		String first = loginWith(R.id.ln_login_qq_btn);
		assertTrue(first, first.matches("login \\d+"));
		Dialog buttons = ShadowDialog.getLatestDialog();
		// A second login shows no button dialog: the earlier dialog stays closed and the same
		// login event comes back.
		sdk.valroVanLogin(activity);
		assertEquals(first, await(3).get(2));
		assertFalse(buttons.isShowing());
	}

	@Test
	public void failedAndCancelledLoginsReachTheGame() throws Exception {
		// The flag set here reaches the game as -202.
		YSDKApi.setNextLoginFlag(1002);
		assertEquals("login failed -202", loginWith(R.id.ln_login_qq_btn));
		sdk.valroVanLogin(activity);
		// Cancelling the button dialog reaches the game as -102.
		ShadowDialog.getLatestDialog().cancel();
		assertEquals("login failed -102", await(3).get(2));
	}

	@Test
	public void logoutClearsTheRecordAndDefaultPay() throws Exception {
		String login = loginWith(R.id.ln_login_qq_btn);
		// Set by hand, to check that logout resets it.
		FusionSdkContext.forceDefaultPlatformPay = true;
		sdk.valroVanLogout(activity);
		assertFalse(FusionSdkContext.forceDefaultPlatformPay);
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		// A non-zero ret means no login record remains.
		assertNotEquals(0, record.ret);
		assertEquals(login, loginWith(R.id.ln_login_qq_btn));
		assertEquals(Arrays.asList("init ok", login, "logout", login), activity.events);
	}

	@Test
	public void exitReachesTheGame() throws Exception {
		sdk.valroVanExit(activity, activity.exitListener);
		assertEquals("exit", activity.events.get(1));
	}

	@Test
	public void wakeUpByAnotherAccountSwitchesTheLogin() throws Exception {
		String first = loginWith(R.id.ln_login_qq_btn);
		// An intent with another platform and openid; pressing the dialog's neutral button
		// switches the login to that account.
		controller.newIntent(new Intent().putExtra("platform", 2).putExtra("openid", "friend"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		String second = await(3).get(2);
		assertTrue(second, second.matches("login \\d+"));
		assertNotEquals(first, second);
	}
}
