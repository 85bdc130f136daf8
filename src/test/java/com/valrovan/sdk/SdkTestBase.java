/*
 * Prepares each Robolectric test of the SDK and gives it two helpers. Sign-ins and server answers
 * reach the game later, through the main looper or other threads. Tests therefore read results
 * from the GameActivity's events list only after await has driven the looper far enough. loginWith
 * clicks a button of the login dialog and then does that same wait.
 */
package com.valrovan.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;
import com.valrovan.example.GameActivity;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.server.FusionServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.List;

/** Starts the stub fusion server once, then the example game on a fresh Activity, signed out and inited. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected static FusionServer server;
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;
	protected ValroVanSdk sdk;

	@Before
	public void startGame() throws Exception {
		ValroVanSdk.getInstance(RuntimeEnvironment.getApplication());
		// The server is static and bound only once per JVM, because binding the same port a second
		// time would fail. Its users and orders therefore carry over from one test to the next.
		if (server == null)
			server = FusionServer.start(URI.create(FusionSdkContext.serverUrl).getPort(), FusionSdkContext.fusionAppKey);
		// The stub's login record is static as well, so it is cleared here to make every test
		// start signed out.
		YSDKApi.logout();
		FusionSdkContext.forceDefaultPlatformPay = false;
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		sdk = activity.sdk;
		// Setup does not finish until the game has logged its first event, so each test starts
		// with one entry already in the list.
		await(1);
	}

	/** Runs the main looper, 100 ms of its clock at a time, until the game has got count events. */
	protected List<String> await(int count) throws InterruptedException {
		for (int i = 0; i < 100 && activity.events.size() < count; i++) {
			// Each round moves the paused looper clock on by 100 ms, so the stub login's 1000 ms
			// delayed post fires after 10 rounds. The sleep gives other threads real time to post
			// their results back.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(activity.events.toString(), activity.events.size() >= count);
		return activity.events;
	}

	/** Logs in with a button of the login dialog; the game's events then count one more. */
	protected String loginWith(int buttonId) throws InterruptedException {
		sdk.valroVanLogin(activity);
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		List<String> events = await(activity.events.size() + 1);
		return events.get(events.size() - 1);
	}
}
