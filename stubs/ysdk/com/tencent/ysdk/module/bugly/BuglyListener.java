package com.tencent.ysdk.module.bugly;

/** Stand-in for Tencent YSDK: extra data for crash reports. */
public interface BuglyListener {

	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
