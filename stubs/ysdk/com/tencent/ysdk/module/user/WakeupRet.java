/* Stand-in for Tencent YSDK: a launch by another app. flag 3301: no local login, 3302: same account, 3303: another one. */
package com.tencent.ysdk.module.user;

public class WakeupRet {

	public int flag;
	public String msg = "";
	public int platform;
	public String open_id;
}
