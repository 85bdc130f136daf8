/*
 * Charge tests, each starting after a button login with the server's orders cleared. They cover a
 * paid charge confirmed by the server, YSDK's unpaid default answer, a refused notify that is
 * stored in a preferences file and replayed at the next login, and a pay failure that falls over
 * to the default pay path.
 */
package com.valrovan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.valrovan.sdk.common.FusionSdkContext;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class ChargeTest extends SdkTestBase {

	@Before
	public void login() throws Exception {
		// Cleared so that orders holds only this test's order.
		server.orders.clear();
		loginWith(R.id.ln_login_qq_btn);
	}

	/** Charges 60; payState null leaves YSDK's own answer, unpaid. */
	private void charge(Integer payState) {
		if (payState != null) {
			PayRet ret = new PayRet();
			ret.payState = payState;
			// Affects only the next pay call.
			YSDKApi.setNextPayRet(ret);
		}
		sdk.valroVanCharge(activity, "cp-1", "gems", 60, "zone-1", "hero", "10", true, "ext", activity.chargeListener);
	}

	@Test
	public void paidChargeIsConfirmedByTheServer() throws Exception {
		charge(0);
		assertEquals("paid 60 tencent", await(3).get(2));
		assertEquals(Collections.singletonList(true), Arrays.asList(server.orders.values().toArray()));
	}

	@Test
	public void unpaidByDefault() throws Exception {
		charge(null);
		assertEquals("charge failed -102", await(3).get(2));
	}

	@Test
	public void failedNotifyIsStoredAndReplayedAtTheNextLogin() throws Exception {
		// The server refuses two notifies; the game then sees 503, and the order is kept under its
		// id for replay.
		server.refuseNotifies = 2;
		charge(0);
		assertEquals("charge failed 503", await(3).get(2));
		SharedPreferences missed = activity.getSharedPreferences("tencent_order", 0);
		String orderId = server.orders.keySet().iterator().next();
		assertTrue(missed.getString(orderId, "").contains(orderId));
		sdk.valroVanLogin(activity);
		// The login replays the stored notify; await(4) waits for that login's event.
		await(4);
		assertTrue(missed.getAll().isEmpty());
		assertTrue(server.orders.get(orderId));
	}

	@Test
	public void payFailureFallsOverToTheUnpaidDefaultPay() throws Exception {
		charge(2);
		// Two failures arrive in order: the pay failure, then the default pay's refusal; the flag
		// stays set afterwards.
		assertEquals(Arrays.asList("charge failed -106", "charge failed 1005"), await(4).subList(2, 4));
		assertTrue(FusionSdkContext.forceDefaultPlatformPay);
	}
}
