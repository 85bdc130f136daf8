/* Stand-in for Tencent YSDK: a recharge result. ret 0 with payState 0 is paid; ret nonzero carries a flag (4001: cancelled). */
package com.tencent.ysdk.module.pay;

public class PayRet {

	public int ret;
	public int flag;
	public String msg = "";
	public String extendInfo = "";
	public int payState;
	public int platform;
	public int realSaveNum;
}
