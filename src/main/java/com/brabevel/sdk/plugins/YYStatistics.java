/*
 * A single shared statistics dispatcher. attachBaseContext fetches the MWStatistics providers
 * registered with ProviderLoader and forwards the call to them. Every later hook (application
 * init, init, activity lifecycle, exit, pay, register and action) is passed unchanged to each
 * provider in list order. Calls made before attachBaseContext reach nobody, and providers
 * registered afterwards are not seen until attachBaseContext runs again. A provider that throws
 * stops the loop, so the providers after it miss that call.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brabevel.ProviderLoader;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.base.ReportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Composite statistics plugin: every call fans out to every loaded MWStatistics provider, in
 * list order. The list stays empty until attachBaseContext has run.
 */
public class YYStatistics implements MWStatistics {

    /**
     * attachBaseContext replaces this list as a whole, and load returns a fresh list, so the
     * registry's own list is never changed here.
     */
    private List<MWStatistics> statistics = new ArrayList<>();

    /**
     * Created when the class is initialised, so getInstance always returns this one instance.
     */
    private static final YYStatistics YY_STATISTICS = new YYStatistics();

    private YYStatistics() {

    }

    public static YYStatistics getInstance() {
        return YY_STATISTICS;
    }

    @Override
    public void attachBaseContext(Application application) {
        // Clearing empties only the old list object, which came from an earlier load and is not
        // shared with ProviderLoader.
        if (statistics != null)
            statistics.clear();
        // load never returns null, so the list is non-null from here on; an empty list turns every
        // hook into a no-op.
        statistics = ProviderLoader.load(MWStatistics.class);
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                mwStatistics.attachBaseContext(application);
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, String... strings) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                mwStatistics.onApplicationInit(application, strings);
            }
        }
    }

    @Override
    public void init(Activity activity, boolean isPrint, ReportData reportData, String... strings) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                // isPrint is passed on unchanged; JRTTSDK, for one, treats it as the flag that
                // enables reporting.
                mwStatistics.init(activity, isPrint, reportData, strings);
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                // Each lifecycle hook forwards the same activity and bundle to every provider,
                // without filtering or reordering.
                mwStatistics.onCreate(activity, bundle);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                mwStatistics.onStart(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                mwStatistics.onResume(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                mwStatistics.onPause(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                mwStatistics.onStop(activity);
            }
        }
    }

    @Override
    public void onReStart(Activity activity) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                mwStatistics.onReStart(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                mwStatistics.onDestroy(activity);
            }
        }
    }

    @Override
    public void exitGame() {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                // Exit is forwarded as well; JRTTSDK turns it into an exit report.
                mwStatistics.exitGame();
            }
        }
    }

    @Override
    public void pay(String name, String id, String callbackUrl, boolean success, int amount) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                // The arguments pass through untouched, so every provider sees the same amount and
                // success flag.
                mwStatistics.pay(name, id, callbackUrl, success, amount);
            }
        }
    }

    @Override
    public void registered(String type) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                mwStatistics.registered(type);
            }
        }
    }

    @Override
    public void action(String action, HashMap<String, Object> data) {
        if (statistics != null && !statistics.isEmpty()) {
            for (MWStatistics mwStatistics : statistics) {
                // The same data map object goes to every provider, so a provider that changes it
                // changes what later providers receive.
                mwStatistics.action(action, data);
            }
        }
    }
}
