/*
 * What OnChargeListener.onSuccess receives; the platform fills amount and payIdentify, and
 * ChargeTest expects amount 60 for a charge of 60.
 */
package com.valrovan.sdk.vo;

/** A confirmed payment as the game gets it. */
public class PayResult {

	private int amount;
	private String payIdentify;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getPayIdentify() {
		return payIdentify;
	}

	public void setPayIdentify(String payIdentify) {
		this.payIdentify = payIdentify;
	}
}
