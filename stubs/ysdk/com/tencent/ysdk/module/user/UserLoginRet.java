/* Stand-in for Tencent YSDK: a login record or result. ret 0 holds a record; flag 0 is a successful login. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {

	public int ret;
	public int flag;
	public String msg = "";
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public String accessToken = "";
	public String payToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}
}
