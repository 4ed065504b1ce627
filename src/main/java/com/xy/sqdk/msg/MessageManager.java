/*
 * Singleton that routes JS game messages to SDK calls. initMsgs must be called after the
 * activity's engine is created and initialised, because it copies that engine instance. Every
 * registered name goes through addCallBack into one handleMsg switch, which sends each message to
 * payment, data reporting, version or account deletion code. Replies go out through sendMsg.
 */
package com.xy.sqdk.msg;

import android.util.Log;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYPayCallback;
import com.xy.sqdk.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {
    public static MessageManager ins = new MessageManager();
    private MainActivity mainActivity;
    public EgretNativeAndroid nativeAndroid;

    private void addCallBack(String method) {
        // Every registered name shares one lambda that passes the name along, so a single switch
        // in handleMsg can dispatch them all.
        nativeAndroid.setExternalInterface(method, data -> ins.handleMsg(method, data));
    }

    public void sendMsg(String method, String msg) {
        if (msg == null) {
            // A null message becomes "" so the engine always receives a string.
            msg = "";
        }
        nativeAndroid.callExternalInterface(method, msg);
    }

    public void initMsgs(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // This takes the engine field as it is now, so calling initMsgs before the engine exists
        // would leave handlers registered on null.
        nativeAndroid = mainActivity.nativeAndroid;
        addCallBack(MessageID.sendToNative);
        addCallBack(MessageID.onState);
        addCallBack(MessageID.onError);
        addCallBack(MessageID.onJSError);
        addCallBack(MessageID.ReqGetVersion);
        addCallBack(MessageID.Req_apiPay);
        addCallBack(MessageID.Req_dataReport);
        addCallBack(MessageID.Req_deleteAccount);

    }

    private void handleMsg(String method, String msg) {
        // Names that are not listed here fall through the switch and are ignored.
        switch (method) {
            case MessageID.sendToNative:
            case MessageID.onState:
            case MessageID.onError:
            case MessageID.onJSError:
                Log.e(method, msg);
                break;
            case MessageID.ReqGetVersion:
                handleReqGetVersion(msg);
                break;
            case MessageID.Req_apiPay:
                handleReq_apiPay(msg);
                break;
            case MessageID.Req_dataReport:
                handleReq_dataReport(msg);
                break;
            case MessageID.Req_deleteAccount:
                //注销账号
                XYSdk.logout(mainActivity);
                break;
        }
    }

    /**
     * 接受到选中版本信息
     */
    private void handleReqGetVersion(String msg) {
        System.out.println("所选版本:" + msg);
        // The version text is only printed; the game always gets an empty ResVersionFinish reply.
        ins.sendMsg(MessageID.ResVersionFinish, "");
    }

    private void handleReq_apiPay(String msg) {
        try {
            // Every key below is required: a missing key or a wrong type throws JSONException, the
            // recharge is skipped, and the game is not told.
            JSONObject jsonObject = new JSONObject(msg);
            int money = jsonObject.getInt("money");
            String order_id = jsonObject.getString("order_id");
            String product_id = jsonObject.getString("product_id");
            String product_name = jsonObject.getString("product_name");
            int server_id = jsonObject.getInt("server_id");
            String server_name = jsonObject.getString("server_name");
            String uid = jsonObject.getString("uid");
            String role_id = jsonObject.getString("role_id");
            String role_name = jsonObject.getString("role_name");
            int role_level = jsonObject.getInt("role_level");
            String ext = jsonObject.getString("ext");
            // Integer fields are sent as decimal strings, so money 600 becomes "600". Both payment
            // callbacks are empty, so the result never reaches the game.
            XYSdk.recharge(mainActivity, new XYPayCallback() {
                @Override
                public void onPayComplete(String msg) {

                }

                @Override
                public void onPayError(String msg) {

                }
            }, money + "", order_id, product_id, product_name, server_id + "", server_name, uid, role_id, role_name, role_level + "", "", ext, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据上报
     */
    private void handleReq_dataReport(String msg) {
        try {
            // All seven keys are required even for types that use only some of them; if one is
            // missing, nothing is reported.
            JSONObject jsonObject = new JSONObject(msg);
            int data_type = jsonObject.getInt("data_type");
            String uid = jsonObject.getString("uid");
            int server_id = jsonObject.getInt("server_id");
            String server_name = jsonObject.getString("server_name");
            String role_id = jsonObject.getString("role_id");
            String role_name = jsonObject.getString("role_name");
            int role_level = jsonObject.getInt("role_level");
            // data_type picks the call: 1 for game login, 2 for role creation, 3 for a play log
            // and 4 for a level update; any other value is ignored.
            switch (data_type) {
                case 1: {
                    XYLoginCenter.loginGame(mainActivity, uid, "724", server_id + "");
                    break;
                }
                case 2: {
                    // Role creation always passes "0" as the level, whatever role_level contains.
                    XYSdk.createRole(mainActivity, uid, server_id + "", server_name, role_id, role_name, "0", "");
                    break;
                }
                case 3: {
                    // With server_id 5 and role_level 12, this sends "5" and "12".
                    XYSdk.playLog(mainActivity, uid, server_id + "", server_name, role_id, role_name, role_level + "", "");
                    break;
                }
                case 4: {
                    XYSdk.updateRoleGrade(mainActivity, uid, server_id + "", server_name, role_id, role_name, role_level + "", "");
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
