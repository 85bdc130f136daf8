package com.tencent.ysdk.module.antiaddiction.model;

/** Stand-in for Tencent YSDK: an anti-addiction notice. */
public class AntiAddictRet {
}
