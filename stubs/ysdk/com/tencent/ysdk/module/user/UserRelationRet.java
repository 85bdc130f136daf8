package com.tencent.ysdk.module.user;

/** Stand-in for Tencent YSDK: a friends query result (this stand-in sends none). */
public class UserRelationRet {
}
