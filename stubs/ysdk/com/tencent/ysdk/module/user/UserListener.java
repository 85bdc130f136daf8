package com.tencent.ysdk.module.user;

/** Stand-in for Tencent YSDK: sign-in notices. */
public interface UserListener {

	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet ret);
}
