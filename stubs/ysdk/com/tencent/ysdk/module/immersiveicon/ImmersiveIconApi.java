/* Stand-in for Tencent YSDK: the floating icon's features; this one logs the feature asked for. */
package com.tencent.ysdk.module.immersiveicon;

import android.util.Log;

public class ImmersiveIconApi {

	private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

	public static ImmersiveIconApi getInstance() {
		return INSTANCE;
	}

	public void performFeature(String feature) {
		Log.i("ImmersiveIconApi", "performFeature " + feature);
	}
}
