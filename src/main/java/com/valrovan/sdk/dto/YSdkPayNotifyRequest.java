/*
 * The notify body is built field by field through setters. No constructor sets apiUrl, so whoever
 * sends it must call setApiUrl before posting. Gson skips null fields by default, so a value that
 * is never set is left out of the JSON.
 */
package com.valrovan.sdk.dto;

/** Tells the fusion server that YSDK took a payment, so that it confirms the order. */
public class YSdkPayNotifyRequest extends BaseRequest {

	/**
	 * Field names are the JSON keys, so renaming one changes what the server receives.
	 */
	private String access_token;
	private String appsecret;
	private String openid;
	private String openkey;
	private String order_id;
	private String pay_token;
	private String pf;
	private String pfkey;
	private String time;
	private String zoneid;
	private String platform;

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setAppsecret(String appsecret) {
		this.appsecret = appsecret;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

	public void setPfkey(String pfkey) {
		this.pfkey = pfkey;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setZoneid(String zoneid) {
		this.zoneid = zoneid;
	}

	public void setPaltform(String platform) {
		this.platform = platform;
	}
}
