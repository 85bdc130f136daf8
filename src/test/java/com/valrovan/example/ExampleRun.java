/*
 * Runs the whole game flow once under Robolectric and prints the log: login, role report, share
 * command, charge, logout and exit. Only the charge is awaited.
 */
package com.valrovan.example;

import android.graphics.Bitmap;

import com.valrovan.sdk.R;
import com.valrovan.sdk.SdkTestBase;
import com.valrovan.sdk.vo.GameRoleBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's example: starts the stub fusion server and drives GameActivity under Robolectric, which
 * prints what each callback gets; the log shows what reached the YSDK stand-in. Not part of the test run: mvn -B test -Dtest=ExampleRun
 */
public class ExampleRun extends SdkTestBase {

	@Test
	public void play() throws Exception {
		// Sends Robolectric's log to stdout, so the platform calls show up.
		ShadowLog.stream = System.out;
		loginWith(R.id.ln_login_qq_btn);

		GameRoleBean role = new GameRoleBean();
		role.setType("3");
		role.setServer_id("1");
		role.setServer_name("S1");
		role.setRoleid("42");
		role.setRolename("hero");
		role.setRoleCreateTime("1765843200");
		role.setLevel("10");
		sdk.valroVanSetRoleData(activity, role);

		File image = new File(activity.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(image);
		// A real PNG file is written, because the share command reads it from its path.
		Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// jsonData is a JSON string with path, title, desc and ext.
		sdk.valroVanInvokeMethod(activity, "shareToWxFriend",
				"{\"path\":\"" + image + "\",\"title\":\"Come play\",\"desc\":\"Level 10\",\"ext\":\"invite\"}");

		sdk.valroVanCharge(activity, "cp-1", "60 gems", 60, "1", "hero", "10", true, "ext", activity.chargeListener);
		// Waits until the charge adds one more game event.
		await(activity.events.size() + 1);

		sdk.valroVanLogout(activity);
		sdk.valroVanExit(activity, activity.exitListener);
	}
}
