/*
 * The answer to the order request; parseOrderAndPay gets the order object unchanged.
 */
package com.valrovan.sdk.dto;

import com.google.gson.JsonObject;

/** The order as the fusion server keeps it: order_id, zoneid, gold, ext and the cp_ values. */
public class OrderResult extends BaseResponse {

	private JsonObject order;

	public JsonObject getOrder() {
		return order;
	}
}
