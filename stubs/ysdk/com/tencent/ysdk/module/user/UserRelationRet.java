/* Stand-in for Tencent YSDK: a friends query result (this stand-in sends none). */
package com.tencent.ysdk.module.user;

/**
 * This stub has no fields, unlike YSDK's, which carries the list of people found.
 */
public class UserRelationRet {
}
