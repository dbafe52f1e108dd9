/*
 * Lifecycle hooks shared by MWChannels and MWADs, all no-ops by default. YYSDK drives them in the
 * order attachBaseContext, onApplicationInit, init, then the Activity methods.
 */
package com.brabevel.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brabevel.yysdk.callback.ExitCallBack;

public interface MWPlugin {

    default void onApplicationInit(Application application, String... strings) {

    }

    /**
     * 注释: 传入Application上下文
     */
    default void attachBaseContext(Application application) {

    }

    /**
     * 初始化
     */
    default void init(Activity activity, boolean isDebug, ReportData reportData, String... strings) {

    }

    /**
     * 退出游戏
     */
    default void exitGame(){}

    /**
     * 退出游戏
     */
    default void exitGame(ExitCallBack exitCallBack){}

    default void onCreate(Activity activity, Bundle bundle) {

    }

    default void onDestroy(Activity activity) {

    }

    default void onStart(Activity activity) {

    }

    default void onResume(Activity activity) {

    }

    default void onPause(Activity activity) {

    }

    default void onStop(Activity activity) {

    }

    default void onReStart(Activity activity) {

    }

    /**
     * 注释: 是否支持指定方法
     */
    default boolean isSupportMethod(String method) {
        // A provider that does not override this supports nothing; YYChannels also answers false
        // when it holds no provider.
        return false;
    }
}
