/*
 * Stand-in for the XY game SDK's signed-in user: the id and token the SDK hands to the login callback.
 */
package com.xy.common.xysdk.data;

public class XYUserInfo {
    public String id;
    public String token;
}
