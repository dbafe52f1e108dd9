/*
 * Application subclass that wires the SDK up at process start. attachBaseContext hands the base
 * context to YYSDK and registers the BrabeVelChannel singleton with YYChannels. onCreate then
 * initialises the OAID library, installs a crash reporter, loads device configuration and passes
 * the statistics ids read from DeviceInfo to YYSDK.
 */
package com.brabevel.yysdk;

import android.app.Application;
import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.brabevel.CrashReporter;
import com.brabevel.DeviceInfo;
import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.plugins.YYChannels;

public class BrabeVelApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YYSDK.getInstance().onAppAttachBaseContext(this, base);
        YYChannels.getInstance().addYyChannels(BrabeVelChannel.getInstance());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //处理下oaid兼容性问题
        try {
            // A failure here is printed and swallowed so the rest of startup still runs.
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 全局未捕获异常处理
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is read first and passed to CrashReporter before it is
        // replaced.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this, uncaughtExceptionHandler));
        // Runs before the DeviceInfo getters on the next line are read.
        DeviceInfo.getInstance().loadOtherConfig(getApplicationContext());
        YYSDK.getInstance().onApplicationInit(this, DeviceInfo.getInstance().getStatisticsAppId(), DeviceInfo.getInstance().getStatisticsAppName(), DeviceInfo.getInstance().getStatisticsSerialNumber(), DeviceInfo.getInstance().getVId());
    }
}
