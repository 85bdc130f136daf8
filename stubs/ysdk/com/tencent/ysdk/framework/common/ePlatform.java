/* Stand-in for Tencent YSDK: the sign-in platforms; a login record keeps the ordinal. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None, QQ, WX, Phone
}
