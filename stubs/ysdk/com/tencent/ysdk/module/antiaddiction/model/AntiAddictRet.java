/* Stand-in for Tencent YSDK: an anti-addiction notice. */
package com.tencent.ysdk.module.antiaddiction.model;

/**
 * This stub has no fields, unlike YSDK's, which carries the notice's text.
 */
public class AntiAddictRet {
}
