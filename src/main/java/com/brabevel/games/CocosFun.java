/*
 * Static bridge between the Cocos JavaScript layer and the BrabeVel SDK. Script calls these
 * methods, often with a JSON string that is parsed into arguments for SDK login, payment, role,
 * level, ad, report and exit calls. Results reach script only from login, which evaluates script
 * text on the GL thread through runSend; the other SDK callbacks only log. Global.App must be set
 * before login, getPackagName or runSend run. Global.isSwitchAccount links the switchAccount
 * callback to what the next successful login sends.
 */
package com.brabevel.games;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.listener.YYSDKListener;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class CocosFun {

    public static String getSystemInfo() {
        return Global.getSystemInfo();
    }

    public static String getVerInfo() {
        return Global.getVerInfo();
    }

    public static String getPackagName() {
        return Global.App.getPackageName();
    }

    public static void login() {
        Logs.d("CocosFun", "login: " + Global.App);
        // The SDK login starts on the UI thread, and its callbacks then hop to the GL thread
        // through runSend to reach script.
        Global.App.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrabeVel.getInstance().login(Global.App, new LoginCallBack() {
                    @Override
                    public void login(String token) {
                        // After switchAccount has set the flag, a successful login asks script to
                        // switch accounts instead of passing the token.
                        if (Global.isSwitchAccount) {
                            runSend("cc.GameMgr.getSDKManager().SwitchAccount();");
                        } else {
                            // Example for the call below: token ab"c becomes the literal "ab\"c",
                            // giving LoginCallBack("ab\"c",'gameId'). The game id goes inside
                            // single quotes without escaping, so it must not contain one.
                            Logs.d("CocosFun：", "登录成功");
                            // 令牌作为JS字符串字面量转义后传入
                            runSend("BrabeVelAndroidSDK.LoginCallBack(" + JSONObject.quote(token) + ",'" + Config.Brabevel_gameId + "');");
                        }
                    }

                    @Override
                    public void switchAccount() {
                        Logs.d("CocosFun：", "切换账号");
                        // Only sets the flag; script learns of the switch at the next login
                        // callback.
                        Global.isSwitchAccount = true;
                    }
                });
            }
        });
    }


    public static void SwithAccountLogin() {
        BrabeVel.getInstance().switchAccountLogin();
    }


    public static void Pay(String Obj) {
        try {
            // All ten keys are required: a missing key makes getString or getInt throw
            // JSONException, the catch logs failure, and pay is never called. getInt also accepts
            // a numeric string, and getString turns a number into its text, so amount may come as
            // either.
            JSONObject jsonObject = new JSONObject(Obj);
            String cp_order_id = jsonObject.getString("cpOrderId");
            String amount = jsonObject.getString("amount");
            String goods_id = jsonObject.getString("goodsId");
            String goods_name = jsonObject.getString("goodsName");
            String role_id = jsonObject.getString("roleId");
            String role_name = jsonObject.getString("roleName");
            String server_id = jsonObject.getString("serverId");
            String server_name = jsonObject.getString("serverName");
            int level = jsonObject.getInt("level");
            String extendParams = jsonObject.getString("extendParams");
            // Arguments go in the SDK's order (server, role, goods, amount, order id, level,
            // extras), not the order they were read; the result callbacks only log.
            BrabeVel.getInstance().pay(server_id, server_name, role_id, role_name, goods_id, goods_name, amount, cp_order_id, level, extendParams, new PayStatusCallBack() {
                @Override
                public void paySuccessful() {
                    Logs.d("CocosFun：", "Pay：支付成功");
                }

                @Override
                public void payFailed() {
                    Logs.d("CocosFun：", "Pay：支付失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.d("CocosFun：", "Pay：支付失败");
        }
    }

    public static void creatingRole(String Obj) {
        try {
            JSONObject jsonObject = new JSONObject(Obj);
            String role_id = jsonObject.getString("roleId");
            String name = jsonObject.getString("roleName");
            String server_id = jsonObject.getString("serverId");
            String server_name = jsonObject.getString("serverName");
            String level = jsonObject.getString("level");
            String revObj = jsonObject.getString("extendParams");
            Logs.d("CocosFun：", "creatingRole:" + jsonObject.toString());
            // level is read as text and parsed here; a non-numeric value throws
            // NumberFormatException, which the JSONException catch doesn't handle, so it reaches
            // the caller.
            BrabeVel.getInstance().creatingRole(server_id, server_name, role_id, name, Integer.parseInt(level), revObj);
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.d("CocosFun：", "创建失败");
        }
    }


    public static void LoginRole(String Obj) {
        try {
            JSONObject jsonObject = new JSONObject(Obj);
            String role_id = jsonObject.getString("roleId");
            String name = jsonObject.getString("roleName");
            String server_id = jsonObject.getString("serverId");
            String server_name = jsonObject.getString("serverName");
            String level = jsonObject.getString("level");
            String revObj = jsonObject.getString("extendParams");
            Logs.d("CocosFun：", "LoginRole:" + jsonObject.toString());
            // Same fields and parsing as creatingRole, including the level rule; only the SDK call
            // differs.
            BrabeVel.getInstance().loginRole(server_id, server_name, role_id, name, Integer.parseInt(level), revObj);
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.d("CocosFun：", "创建失败");
        }
    }

    public static void LevelLog(String Obj) {
        try {
            JSONObject jsonObject = new JSONObject(Obj);
            String role_id = jsonObject.getString("roleId");
            String name = jsonObject.getString("roleName");
            String server_id = jsonObject.getString("serverId");
            String server_name = jsonObject.getString("serverName");
            String level = jsonObject.getString("level");
            String revObj = jsonObject.getString("extendParams");
            Logs.d("CocosFun：", "LevelLog:" + jsonObject.toString());
            // Same input shape as creatingRole, sent to the SDK's level log.
            BrabeVel.getInstance().levelLog(server_id, server_name, role_id, name, Integer.parseInt(level), revObj);
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.d("CocosFun：", "创建失败");
        }
    }


    public static void getVestId() {
        BrabeVel.getInstance().getVestId();
    }


    public static void actionReport() {
        HashMap<String, Object> map = new HashMap<>();
        // Sends a fixed event name with one fixed entry; nothing comes from script.
        map.put("test", "123");

        BrabeVel.getInstance().actionReport("mj_package_code", map);
    }


    public static void showRewardVideoAd(String revObj) {
        try {
            // Nine keys are required, as in Pay but without amount; a missing key logs an ad error
            // and no ad is shown.
            JSONObject revObjJson = new JSONObject(revObj);
            String cpOrderId = revObjJson.getString("cpOrderId");
            String goodsId = revObjJson.getString("goodsId");
            String goodsName = revObjJson.getString("goodsName");
            String roleId = revObjJson.getString("roleId");
            String roleName = revObjJson.getString("roleName");
            String serverId = revObjJson.getString("serverId");
            String serverName = revObjJson.getString("serverName");
            String level = revObjJson.getString("level");
            String extendParams = revObjJson.getString("extendParams");
            ADDataBean adDataBean = new ADDataBean();
            adDataBean.setCp_order_id(cpOrderId);
            adDataBean.setGoods_id(goodsId);
            adDataBean.setGoods_name(goodsName);
            adDataBean.setRole_id(roleId);
            adDataBean.setRole_name(roleName);
            adDataBean.setServer_id(serverId);
            adDataBean.setServer_name(serverName);
            // Parsed from text, so a non-numeric level throws NumberFormatException past the
            // JSONException catch.
            adDataBean.setLevel(Integer.parseInt(level));
            adDataBean.setExtendParams(extendParams);
            Logs.d("CocosFun:", "adDataBean:" + adDataBean + "revObj:" + revObj);
            // Ad events are only logged; no outcome, including completion, is passed back to
            // script.
            BrabeVel.getInstance().showRewardVideoAd(adDataBean, new ADCallBack() {

                @Override
                public void onAdShow() {//广告展示
                    Logs.d("CocosFun:", "视频广告展示");
                }

                @Override
                public void onVideoComplete() {//视频广告播放完成
                    Logs.d("CocosFun:", "视频广告播放完成");
                }

                @Override
                public void onAdVideoBarClick() {//视频广告条按钮点击
                    Logs.d("CocosFun:", "视频广告上点击");
                }

                @Override
                public void onSkippedVideo() {//视频广告跳过
                    Logs.d("CocosFun:", "视频广告跳过");
                }

                @Override
                public void onAdClose() {//视频广告关闭
                    Logs.d("CocosFun:", "视频广告关闭");
                }

                @Override
                public void onError(String msg) {//视频广告错误
                    Logs.d("CocosFun:", "视频广告错误" + msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.d("CocosFun：", "showRewardVideoAd：视频广告错误");
        }
    }

    public static void exit() {
        // The exit callback only logs; nothing is sent to script.
        BrabeVel.getInstance().exit(new ExitCallBack() {
            @Override
            public void exit() {
                Logs.d("CocosFun:", "退出回调");
            }
        });
    }

    public static void addListener() {
        // Registers a listener that only logs the agreement status.
        BrabeVel.getInstance().addListener(new YYSDKListener() {
            @Override
            public void AgreementCallBack(boolean b) {
                Logs.d("CocosFun:", "协议状态:" + b);
            }
        });
    }


    public static void send(String msg) {
        // Evaluates on the calling thread; code off the GL thread goes through runSend, which
        // posts the call there.
        Cocos2dxJavascriptJavaBridge.evalString(msg);
    }

    public static void runSend(final String str) {
        Global.App.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                send(str);
            }
        });
    }
}
