package com.tencent.ysdk.framework.common;

/** Stand-in for Tencent YSDK: the sign-in platforms; a login record keeps the ordinal. */
public enum ePlatform {
	None, QQ, WX, Phone
}
