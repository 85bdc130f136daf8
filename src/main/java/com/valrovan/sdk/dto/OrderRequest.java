/*
 * The order that valroVanCharge posts to /sdk/order, or to /sdk/pay once forceDefaultPlatformPay
 * is set; the field names are the JSON keys as Gson writes them, so renaming a field changes the
 * request.
 */
package com.valrovan.sdk.dto;

public class OrderRequest extends BaseRequest {

	private final String access_token;
	private final String cp_orderId;
	private final String cp_goodName;
	/**
	 * Posted as the number the game passed; nothing here converts its unit.
	 */
	private final long cp_amount;
	private final String cp_serverNo;
	private final String cp_roleName;
	private final String cp_rolelevel;
	private final boolean cp_isFixed;
	private final String cp_extension;

	public OrderRequest(String accessToken, String cpOrderId, String goodName, long amount, String serverNo,
						String roleName, String rolelevel, boolean isFixed, String extension) {
		this.access_token = accessToken;
		this.cp_orderId = cpOrderId;
		this.cp_goodName = goodName;
		this.cp_amount = amount;
		this.cp_serverNo = serverNo;
		this.cp_roleName = roleName;
		this.cp_rolelevel = rolelevel;
		this.cp_isFixed = isFixed;
		this.cp_extension = extension;
		setApiUrl("/sdk/order");
	}
}
