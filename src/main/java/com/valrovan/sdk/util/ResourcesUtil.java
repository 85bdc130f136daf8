/*
 * Process-wide lookup of resource ids by name, set up in ValroVanSdk's constructor; get returns
 * null before init.
 */
package com.valrovan.sdk.util;

import android.content.Context;

/** Resource ids by name, from the app's own package. */
public class ResourcesUtil {

	private static ResourcesUtil instance;
	private final Context context;

	private ResourcesUtil(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new ResourcesUtil(context.getApplicationContext());
	}

	public static ResourcesUtil get() {
		return instance;
	}

	public int getLayout(String name) {
		return getIdentifier(name, "layout");
	}

	public int getId(String name) {
		return getIdentifier(name, "id");
	}

	private int getIdentifier(String name, String type) {
		// Returns 0 when the app package has no resource of that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
