/*
 * Channel implementation that handles the SDK's own login, payment, ad-order, account-switch and
 * exit requests by delegating each to SdkCore. One shared instance, registered by the application
 * class, also supplies request material. That material is the stored token, the game-side uid, the
 * API base URL, a signature over sorted parameters and an extra data map from XDataBean. It keeps
 * no fields of its own, so every value is read fresh on each call.
 */
package com.brabevel.yysdk;

import android.app.Activity;

import com.brabevel.ApiConfig;
import com.brabevel.SdkConfig;
import com.brabevel.PrefsStore;
import com.brabevel.SdkCore;
import com.brabevel.SignUtil;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.bean.XDataBean;
import com.brabevel.yysdk.callback.ADDataCallBack;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.util.HashMap;
import java.util.SortedMap;

public class BrabeVelChannel implements MWChannels {

    private static final BrabeVelChannel brabeVelChannel = new BrabeVelChannel();

    private BrabeVelChannel() {
    }


    public static BrabeVelChannel getInstance() {
        return brabeVelChannel;
    }


    public String getToken() {
        return PrefsStore.getToken();
    }

    public String getUid() {
        return SdkConfig.cpUid;
    }

    public String getUrl() {
        return "https://" + ApiConfig.host;
    }

    public String getMsg(SortedMap<String, Object> packageParams) {

        // A SortedMap keeps the parameter keys in order, so the same parameters always reach
        // SignUtil in the same sequence.
        return SignUtil.sign(packageParams);
    }


    public HashMap<String,Object>  getMsgData() {

        return XDataBean.getInstance().getHashMap();



    }

    //正常登录
   public void login(Activity activity, LoginCallBack callBack){

        SdkCore.getInstance().login(activity, callBack);

   }


    //支付
  public  void pay(String serverId, String service, String roleId,
            String roleName, String productId, String productName,
            String price, String notes, int roleLevel, String recommender, UserDataBean userDataBean,
            PayStatusCallBack callBack){

        // The userDataBean is passed through unchanged along with the order fields and the
        // callback.
        SdkCore.getInstance().pay(  serverId,   service,  roleId,
    roleName,  productId,   productName,
   price,  notes,  roleLevel,  recommender, userDataBean,
            callBack);

    }


    //广告订单
   public void loadADOrder( ADDataCallBack callBack){
        SdkCore.getInstance().requestAdOrder(callBack);

    }

    //切换账号
    @Override
    public void switchAccountLogin() {
        SdkCore.getInstance().switchAccount();
    }

    //退出
    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        // The prompt asking whether to quit the game is fixed here; the callback is handed to
        // SdkCore untouched.
        SdkCore.getInstance().exitGame("是否退出游戏？", exitCallBack);
    }
}
