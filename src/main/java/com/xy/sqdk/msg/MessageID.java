/*
 * Defines the message names used between the JS game and native code: names starting with Req are
 * registered as native handlers, and names starting with Res are sent back to the game.
 */
package com.xy.sqdk.msg;

public class MessageID {
    /**
     请求安全区域
     //req==top:bottom:left:right:
     */
    public static final String ReqSafeArea = "ReqSafeArea";
    //安全区  req=top:bottom:left:right:
    public static final String ResSafeArea = "ResSafeArea";
    /**
     登录:
     */
    public static final String ResLogin = "ResLogin";
    public static final  String ResLoginOut = "ResLoginOut";

    public static final String ReqLogin = "ReqLogin";
    /**
     请求版本:req:
     */
    public static final String ReqGetVersion = "ReqGetVersion";
    /**
     回应选中的版本:res
     */
    public static final String ResVersionFinish = "ResVersionFinish";

    /**
     * Both payloads are JSON objects, which MessageManager parses field by field.
     */
    public static final String Req_apiPay = "Req_apiPay";
    public static final String Req_dataReport = "Req_dataReport";

    public static final String Req_deleteAccount = "Req_deleteAccount";

    /**
     * MainActivity handles this one directly; its payload is JSON containing linkUrl.
     */
    public static final String Req_OpenUrl = "Req_OpenUrl";

    /**
     * MessageManager only logs these four messages.
     */
    public static final String sendToNative = "sendToNative";
    public static final String onState = "@onState";
    public static final String onError = "@onError";
    public static final String onJSError = "@onJSError";

}
