/*
 * Singleton that passes every MWADs call on to the ad providers found by ProviderLoader.
 * attachBaseContext must run first: it replaces the provider list, which starts empty. The init
 * and lifecycle calls then go to each provider in list order. isSupportMethod consults only the
 * first provider. The two ad-showing calls go to every provider, or report an error to the
 * callback when none are loaded.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Application;

import com.brabevel.sdk.base.MWADs;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ADDataCallBack;

import java.util.ArrayList;
import java.util.List;

public class MultiAdDispatcher implements MWADs{

    public static final MultiAdDispatcher instance = new MultiAdDispatcher();
    
    public List<MWADs> providers = new ArrayList<>();

    public static MultiAdDispatcher getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Application context) {
        if (providers != null) {
            // Empties the previous list object before the loader's result takes its place.
            providers.clear();
        }
        // A null or empty result is tolerated, because every other method checks both before
        // iterating.
        providers = ProviderLoader.load(MWADs.class);
        if (providers != null && !providers.isEmpty()) {
            for (MWADs ad : providers) {
                ad.attachBaseContext(context);
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, String... strings) {
        if (providers != null && !providers.isEmpty()) {
            for (MWADs ad : providers) {
                ad.onApplicationInit(application, strings);
            }
        }
    }

    @Override
    public void init(Activity activity, boolean isDebug, ReportData reportData, String... args) {
        if (providers != null && !providers.isEmpty()) {
            for (MWADs ad : providers) {
                ad.init(activity, isDebug, reportData, args);
            }
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if (providers != null && !providers.isEmpty()) {
            // With several providers, later ones are not asked; a true answer means only that the
            // first supports the method.
            return providers.get(0).isSupportMethod(methodName);
        }
        return false;
    }

    @Override
    public void showRewardVideoAd(ADDataBean data, ADCallBack callback, ADDataCallBack dataCallBack) {
        if (providers != null && !providers.isEmpty()) {
            // With two providers loaded, both are asked to show an ad for the same request and
            // share the callbacks.
            for (MWADs ad : providers) {
                ad.showRewardVideoAd(data, callback,dataCallBack);
            }
        } else {
            // The message means no ad is available; with no providers it is the only callback
            // made.
            callback.onError("暂无广告");
        }
    }
    @Override
    public void onPause(Activity activity) {
        if (providers != null && !providers.isEmpty()) {
            for (MWADs ad : providers) {
                ad.onPause(activity);
            }
        }
    }


    @Override
    public void onResume(Activity activity) {
        if (providers != null && !providers.isEmpty()) {
            for (MWADs ad : providers) {
                ad.onResume(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (providers != null && !providers.isEmpty()) {
            for (MWADs ad : providers) {
                ad.onDestroy(activity);
            }
        }
    }

    @Override
    public void protocolAssignment(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {
        if (providers != null && !providers.isEmpty()) {
            for (MWADs ad : providers) {
                ad.protocolAssignment(adDataBean, adCallBack,adDataCallBack);
            }
        } else {
            // Same empty-provider fallback as showRewardVideoAd.
            adCallBack.onError("暂无广告");
        }
    }
}
