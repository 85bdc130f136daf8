/*
 * Static state that ValroVanSdk fills from its settings and the init answer; requests and platform
 * adapters read it later.
 */
package com.valrovan.sdk.common;

import com.valrovan.sdk.dto.InitResult;

/** What the SDK shares between its parts: settings and the fusion server's init answer. */
public class FusionSdkContext {

	public static String fusionAppKey;
	/** The fusion server's address, from the settings. */
	public static String serverUrl;
	/**
	 * Null until valroVanInit's request succeeds.
	 */
	public static InitResult initResult;
	/** Set by a platform's fail-over: valroVanCharge then takes the default platform pay. */
	public static boolean forceDefaultPlatformPay = false;
}
