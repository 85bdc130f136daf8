/* Stand-in for Tencent YSDK: the answer of a recharge. */
package com.tencent.ysdk.module.pay;

public interface PayListener {

	void OnPayNotify(PayRet ret);
}
