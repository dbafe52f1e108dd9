/*
 * Singleton facade that a host app drives from its Application and Activity callbacks, fanning
 * each call out to YYChannels, YYStatistics and MultiAdDispatcher. The expected order is
 * onAppAttachBaseContext, which registers router classes with ProviderLoader before the plugins
 * load their providers, then onApplicationInit, then init and initAD from an Activity, then the
 * lifecycle methods. Most lifecycle calls reach all three in the same order; onNewIntent and the
 * configuration and state callbacks reach channels alone.
 */
package com.brabevel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.ApkScanner;
import com.brabevel.MultiAdDispatcher;
import com.brabevel.ProviderLoader;
import com.brabevel.sdk.base.MWADs;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;

import java.util.Set;

public class YYSDK {
    /**
     * Eager singleton; with the private constructor every caller shares these fields.
     */
    private static final YYSDK yysdk = new YYSDK();
    /**
     * Set by init to the Activity passed there.
     */
    private Context context;
    private Application application;

    private YYSDK() {
    }

    public static YYSDK getInstance() {
        return yysdk;
    }

    /**
     * 注册插件
     */
    private void registerPlugin(Application app) {
        try {
            // One scan of the routers package feeds all three registrations.
            Set<String> path = ApkScanner.scanDexClasses(app, "com.brabevel.sdk.routers");
            // Must precede the providers' lookup: YYChannels.attachBaseContext, run right after
            // this in onAppAttachBaseContext, loads its list with
            // ProviderLoader.load(MWChannels.class).
            ProviderLoader.register(MWChannels.class, path);
            ProviderLoader.register(MWStatistics.class, path);
            ProviderLoader.register(MWADs.class, path);
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            // An exception skips the remaining registrations and is only printed; the attach calls
            // that follow still run.
            e.printStackTrace();
        }
    }

    /**
     * 初始化渠道和数据跟踪
     */
    public void init(Activity activity, boolean isPrint, ReportData reportData, String... strings) {
        // Channels start before YYStatistics; ads start separately through initAD.
        this.context = activity;
        YYChannels.getInstance().init(activity, isPrint, reportData, strings);
        YYStatistics.getInstance().init(activity, isPrint, reportData, strings);
    }

    /**
     * 初始化广告
     */
    public void initAD(Activity activity, boolean isPrint, ReportData reportData, String... strings){
        MultiAdDispatcher.getInstance().init(activity,isPrint,reportData,strings);
    }

    /**
     * 附加上下文
     */
    public void onAppAttachBaseContext(Application app, Context context) {
        // 注册插件
        registerPlugin(app);
        // 数据跟踪传入上下文
        YYStatistics.getInstance().attachBaseContext(app);
        // 渠道传入上下文
        YYChannels.getInstance().attachBaseContext(app);
        // 广告传入上下文
        MultiAdDispatcher.getInstance().attachBaseContext(app);

    }

    /**
     * 加载Application
     */
    public void onApplicationInit(Application app, String... strings) {
        // The same varargs reach all three plugins in this order.
        application = app;
        YYChannels.getInstance().onApplicationInit(app, strings);
        YYStatistics.getInstance().onApplicationInit(app, strings);
        // 加载application
        MultiAdDispatcher.getInstance().onApplicationInit(app,strings);
    }


    public void onConfigurationChanged(Configuration newConfig) {
        // isBrabeVelSDK is true for at most one channel provider, so this forward runs only with
        // two or more: one provider gives size 1, true, and the call is dropped.
        if (!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().onConfigurationChanged(newConfig);
        }

    }


    /**
     * Order is channels, YYStatistics, MultiAdDispatcher; onDestroy keeps that order rather than
     * reversing it.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        YYChannels.getInstance().onCreate(activity, savedInstanceState);
        YYStatistics.getInstance().onCreate(activity, savedInstanceState);
        MultiAdDispatcher.getInstance().onCreate(activity,savedInstanceState);
    }

    public void onDestroy(Activity activity) {
        YYChannels.getInstance().onDestroy(activity);
        YYStatistics.getInstance().onDestroy(activity);
        MultiAdDispatcher.getInstance().onDestroy(activity);
    }


    /**
     * New intents reach channels only, and YYChannels passes them to its first provider alone.
     */
    public void onNewIntent(Intent intent) {
        YYChannels.getInstance().onNewIntent(intent);
    }


    public void onPause(Activity activity) {
        YYChannels.getInstance().onPause(activity);
        YYStatistics.getInstance().onPause(activity);
        MultiAdDispatcher.getInstance().onPause(activity);

    }

    public void onReStart(Activity activity) {
        YYChannels.getInstance().onReStart(activity);
        YYStatistics.getInstance().onReStart(activity);
        MultiAdDispatcher.getInstance().onReStart(activity);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Forwarded under the same two-or-more condition.
        if (!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().onRestoreInstanceState(savedInstanceState);
        }
    }


    public void onResume(Activity activity) {
        YYChannels.getInstance().onResume(activity);
        YYStatistics.getInstance().onResume(activity);
        MultiAdDispatcher.getInstance().onResume(activity);
    }


    public void onSaveInstanceState(Bundle outState) {
        // With a single provider, state is neither saved here nor restored above.
        if (!YYChannels.getInstance().isBrabeVelSDK()) {
            YYChannels.getInstance().onSaveInstanceState(outState);
        }
    }

    public void onStart(Activity activity) {
        YYChannels.getInstance().onStart(activity);
        YYStatistics.getInstance().onStart(activity);
        MultiAdDispatcher.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        YYChannels.getInstance().onStop(activity);
        YYStatistics.getInstance().onStop(activity);
        MultiAdDispatcher.getInstance().onStop(activity);
    }
}
