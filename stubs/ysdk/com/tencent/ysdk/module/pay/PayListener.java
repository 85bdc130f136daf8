package com.tencent.ysdk.module.pay;

/** Stand-in for Tencent YSDK: the answer of a recharge. */
public interface PayListener {

	void OnPayNotify(PayRet ret);
}
