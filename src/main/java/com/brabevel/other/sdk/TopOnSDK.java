/*
 * Plays rewarded-video ads through the AnyThink SDK and reports playback events back through
 * ADCallBack and ADDataCallBack. onApplicationInit must run before init, because init passes the
 * stored Application to ATSDK. init builds one ATRewardVideoAd and starts a load; each load asks
 * BrabeVelChannel for an order, tags the ad with user id, channel and order, then loads it.
 * showRewardVideoAd shows a ready ad, or loads one and lets the loaded callback show it, and every
 * close starts the next load.
 */
package com.brabevel.other.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.brabevel.sdk.base.MWADs;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.yysdk.BrabeVelChannel;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ADDataCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rewarded-video adapter over the AnyThink SDK. Every load first fetches an order number from
 * BrabeVelChannel.
 */
public class TopOnSDK implements MWADs {

    private final  String  TAG="BRABEVEL_TOPON";
    private Activity activity;
    private Application application;
    private ATRewardVideoAd mRewardVideoAd;

    /**
     * Order number from the most recent load, reported with the placement id when a video starts.
     * A newer load replaces it.
     */
    private String order;


    /**
     * Stays null until protocolAssignment or showRewardVideoAd is called; the listener callbacks
     * skip it while it is null.
     */
    private ADCallBack adCallBack = null;
    /**
     * Starts as an empty implementation, so onRewardedVideoAdPlayStart, which calls it without a
     * null check, has a target before any callbacks are assigned.
     */
    private ADDataCallBack adDataCallBack = new ADDataCallBack() {

    };
    /**
     * Passed back unchanged in networkPlacementId; null until callbacks are assigned.
     */
    private ADDataBean adDataBean;

    //        初始化application
    @Override
    public void onApplicationInit(Application application, String... name) {
        // Only stored here; init and ATSDK.init depend on it being set.
        this.application = application;
    }

//    初始化参数: appid,appkey,广告ID

    private boolean isAutoLoad = true;///如果是手动加载广告就设置为false，默认自动加载

    @Override
    public void init(Activity activity, boolean isAutoLoad, ReportData reportData, String... code) {
        this.activity = activity;
        // When the argument is false (manual loading), the first loaded ad is shown at once by
        // onRewardedVideoAdLoaded.
        this.isAutoLoad=isAutoLoad;
//        /*开关打开就可以在LogCat中看到SDK打印的Log信息了，可以用来快速查错定位问题。*/
        ATSDK.setNetworkLogDebug(true);
//        /*方法调用后，Debugger UI将显示AndroidManifest.xml和build.gradle中的一些重要信息，用于检查是否集成正常。你可以把Logcat中的输出信息分享给其他人协助问题定位。*/
        ATSDK.integrationChecking(application); /// 用于检查广告集成是否正确
////        这个初始化方法可以确保SDK的一些缓存能正常被初始化
        ATSDK.init(application, code[0],
                code[1]);
        // code needs at least three entries: code[0] and code[1] go to ATSDK.init above, and
        // code[2] is the rewarded placement.
        mRewardVideoAd = new ATRewardVideoAd(activity, code[2]);
        // The listener is attached before the first load so that the load's result reaches it.
        mRewardVideoAd.setAdListener(getAdListener());
        // Fetches an order and loads right away, so an ad can be ready before the first show.
        loadRewardVideoAd();
    }

//    加载数据
    private void loadRewardVideoAd(){
       // The ad loads only inside the order callback, after an order number arrives.
       BrabeVelChannel.getInstance().loadADOrder(new ADDataCallBack() {
           @Override
           public void adOrder(String orderNum, String mediaExt) {
               order=orderNum;
               HashMap<String, Object> map=new HashMap<>();
               // The same user id goes into both the SDK-wide custom map and the per-ad extras,
               // with mediaExt used as the channel.
               map.put("user_id", BrabeVelChannel.getInstance().getUid());
               map.put("channel",mediaExt);
               ATSDK.initCustomMap(map);
               ATSDK.setChannel(mediaExt);
               HashMap<String, Object> serverExtras = new HashMap<>();
               serverExtras.put("user_id", BrabeVelChannel.getInstance().getUid());
               JSONObject object=new JSONObject();
               try {
                   // The extra is a JSON string; for example, order "A1" gives {"order_id":"A1"}.
                   object.put("order_id",orderNum);
               } catch (JSONException jsonException) {
                   jsonException.printStackTrace();
               }

               serverExtras.put("user_custom_data",object.toString());
               /*请勿给user_custom_data传入非String类型的参数，虽然可以传值，但是当回传到服务器的时候，对方服务器不容易给你做解析。*/
               /*    你可以在这里给激励视频传入激励发放信息(非必传)*/
               mRewardVideoAd.setLocalExtra(serverExtras);
               /*重要：在load广告前，先给激励视频对象setLocalExtra，可以设置激励发放信息*/
               mRewardVideoAd.load();
           }
       });

    }

    @Override
    public void protocolAssignment(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {
        // Registers the callbacks and the bean without showing anything; later listener events go
        // to them.
        this.adCallBack = adCallBack;
        this.adDataCallBack = adDataCallBack;
        this.adDataBean=adDataBean;
    }

    //   显示激励广告
    @Override
    public void showRewardVideoAd(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {
        // Replaces any earlier callbacks, so events from the ad shown now reach only this caller.
        this.adCallBack = adCallBack;
        this.adDataCallBack = adDataCallBack;
        this.adDataBean=adDataBean;
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(activity);
        } else {
            /*广告未就绪时改为手动加载，加载完成后再展示*/
            isAutoLoad=false;
            loadRewardVideoAd();
        }
    }

    @Override
    public void exitGame() {

    }

    @Override
    public boolean isSupportMethod(String method) {
        // Reports no extra method as supported, whatever the name.
        return false;
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    /**
     * ATRewardVideoListener返回的回调都是在主线程
     */
    private ATRewardVideoListener getAdListener() {
        return new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Resetting the flag before showing makes this one-shot. For example, a show
                // requested with no ad ready sets the flag false; the load completes, the ad is
                // shown and the flag is true again, so the reload after close only caches the next
                // ad.
                if (!isAutoLoad){
                isAutoLoad=true;
                   mRewardVideoAd.show(activity);

                }

            }

            // A failed load leaves isAutoLoad unchanged, so after a failed manual request the next
            // successful load is still shown at once.
            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                /**
                 * 视频源加载失败
                 */
                 if (adCallBack!=null) adCallBack.onError(adError.getFullErrorInfo());


            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                // Reports the network placement id together with the order from the latest load
                // and the bean from the latest assignment.
                adDataCallBack.networkPlacementId(adInfo.getNetworkPlacementId(),order,adDataBean);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
                // Completion is reported at play end; onReward below forwards nothing.
                if (adCallBack!=null) adCallBack.onVideoComplete();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                /**
                 * 视频资源播放失败
                 */
                if (adCallBack!=null) adCallBack.onError(adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                /**
                 * 关闭后重新加载下一个广告
                 */
                if (adCallBack!=null) adCallBack.onAdClose();
                // This load fetches a new order, so order changes before the next video starts.
                loadRewardVideoAd();
            }

            @Override
            public void onReward(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                /**
                 * 此次广告被用户点击
                 */
                if (adCallBack!=null) adCallBack.onAdVideoBarClick();

            }
        };
    }

    private String obtainAppName() {
        PackageManager packageManager = application.getPackageManager();
        String appName;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = application.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appName = "";
        }
        return appName;
    }
}
