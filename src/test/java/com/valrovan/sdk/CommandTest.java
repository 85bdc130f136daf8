/*
 * Tests of platform commands, checked through Robolectric's log. They cover the enter-server role
 * report, image sharing with scaling and with a missing file, the share_ability query, and a wait
 * dialog that outlives a pause and resume.
 */
package com.valrovan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;

import com.valrovan.sdk.vo.GameRoleBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

public class CommandTest extends SdkTestBase {

	/** What tag logged, back entries before its last. */
	private static String log(String tag, int back) {
		// back 0 is the latest message; the list is fetched twice, once only for its size.
		return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1 - back).msg;
	}

	@Test
	public void enterServerReportStartsAntiAddictionAndFillsEmptyFields() {
		GameRoleBean role = new GameRoleBean();
		role.setType("3");
		role.setServer_id("");
		role.setServer_name("");
		role.setRoleid("");
		role.setRolename("");
		role.setRoleCreateTime("");
		role.setLevel("");
		sdk.valroVanSetRoleData(activity, role);
		// The latest entry is the report and the one before it the anti-addiction start, so the
		// start is logged first.
		assertEquals("reportGameRoleInfo 0 null 0 null 0 0 -1", log("YSDKApi", 0));
		assertEquals("setAntiAddictGameStart", log("YSDKApi", 1));
	}

	@Test
	public void sharedImageIsScaledTo1024WideAndAMissingOneIsNotShared() throws Exception {
		File image = new File(activity.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(image);
		// A 2048x1536 image scaled to width 1024 keeps its 4:3 ratio, giving 1024x768.
		Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		sdk.valroVanInvokeMethod(activity, "shareToQQ", "{\"path\":\"" + image + "\",\"title\":\"t\",\"desc\":\"d\",\"ext\":\"e\"}");
		assertEquals("shareToQQFriend 1024x768 t d e", log("ShareApi", 0));
		// Makes decoding the missing file fail, so the command returns null and logs no share.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		assertEquals(null, sdk.valroVanInvokeMethod(activity, "shareToQQ", "{\"path\":\"" + image + ".gone\",\"title\":\"t\",\"desc\":\"d\",\"ext\":\"e\"}"));
		// Still only the first share's log line.
		assertEquals(1, ShadowLog.getLogsForTag("ShareApi").size());
	}

	@Test
	public void shareAbilityIsAnsweredAndReachesTheGame() {
		// The answer comes back both as the return value and through the compat listener.
		assertEquals(true, sdk.valroVanInvokeMethod(activity, "share_ability", null));
		assertEquals("share_ability {\"share_ability\":true}", activity.events.get(1));
	}

	@Test
	public void waitDialogStillUpOnResumeClosesAfterSixSeconds() throws Exception {
		sdk.valroVanLogin(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.ln_login_wx_btn).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		// The pause and resume leave the wait dialog up; it closes on its own timer, which is
		// checked after 6.5 seconds and a main-looper idle.
		controller.pause().resume();
		assertTrue(waiting.isShowing());
		Thread.sleep(6500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(waiting.isShowing());
	}
}
