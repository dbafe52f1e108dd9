/*
 * Composite MWChannels that stands behind one singleton for the channel providers ProviderLoader
 * returns. attachBaseContext rebuilds the provider list; before that it holds only what
 * addYyChannels put there. attachBaseContext, onApplicationInit and init fan out to every provider
 * in list order, while the other overridden calls, login and pay included, go only to the provider
 * at index 0. With no provider each call does nothing, and sdkChannelNumber and isSupportMethod
 * fall back to "" and false. isBrabeVelSDK lets YYSDK decide whether to forward configuration and
 * state callbacks.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.ProviderLoader;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.IGmTopupCallback;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.callback.ServerCanEnterCallBack;
import com.brabevel.yysdk.constant.FunctionType;

import java.util.ArrayList;
import java.util.List;

public class YYChannels implements MWChannels {

    /**
     * Index 0 is the primary provider that most calls target; the list can become null if
     * ProviderLoader.load returns null, hence the null checks everywhere.
     */
    private List<MWChannels> sdkChannels = new ArrayList<>();

    /**
     * Created eagerly with the class; the private constructor keeps it the only instance.
     */
    private static final YYChannels YY_CHANNELS = new YYChannels();

    private YYChannels() {

    }

    public static YYChannels getInstance() {
        return YY_CHANNELS;
    }

    /**
     * Appends after any loaded providers, so an added channel becomes index 0 only if the list was
     * empty, and otherwise gets just the fan-out calls made after it is added. The null branch
     * covers a null load result; a later attachBaseContext replaces the list, added entries
     * included.
     */
    public void addYyChannels(MWChannels sdkChannels) {
        if (this.sdkChannels == null)
            this.sdkChannels = new ArrayList<>();

        this.sdkChannels.add(sdkChannels);
    }

    /**
     * With no provider the loginCallBack is never called.
     */
    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).login(activity, loginCallBack);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onConfigurationChanged(newConfig);
        }

    }

    @Override
    public void attachBaseContext(Application splashContext) {
        // Empties the old list object before the new one replaces it.
        if (sdkChannels != null)
            sdkChannels.clear();
        // A null or empty result leaves every forwarding call below a no-op until addYyChannels or
        // another attach adds a provider.
        sdkChannels = ProviderLoader.load(MWChannels.class);
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels mwChannels : sdkChannels) {
                // Every provider gets the Application, not just the first.
                mwChannels.attachBaseContext(splashContext);
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, String... strings) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels mwChannels : sdkChannels) {
                mwChannels.onApplicationInit(application, strings);
            }
        }
    }

    @Override
    public void init(Activity activity, boolean isPrint, ReportData reportData, String... strings) {
        // Fan-out: with providers A and B, init reaches both, but onCreate, login and pay that
        // follow reach A only.
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            for (MWChannels mwChannels : sdkChannels) {
                mwChannels.init(activity, isPrint, reportData, strings);
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onCreate(activity, bundle);
        }
    }


    @Override
    public void pay(String productId, String productName, String productDesc, String priceOfProducts, String currencyCode, String orderId, String serverId, String roleId, int quantity, String roleName, UserDataBean extraData, PayStatusCallBack callBack) {
        // Only the first provider takes the payment; with none, callBack is never invoked and no
        // error is raised.
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).pay(productId, productName, productDesc, priceOfProducts, currencyCode, orderId, serverId, roleId, quantity, roleName, extraData, callBack);
        }

    }


    @Override
    public String sdkChannelNumber() {
        // Falls back to the same empty string as the MWChannels default when nothing is loaded.
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            return sdkChannels.get(0).sdkChannelNumber();
        }
        return "";
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            // Only the first provider is told of destruction, though init reached every provider.
            sdkChannels.get(0).onDestroy(activity);
        }

    }

    @Override
    public void switchAccountLogin() {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).switchAccountLogin();
        }

    }

    /**
     * Only this overload is forwarded; exitGame() without arguments keeps the MWPlugin default and
     * does nothing here.
     */
    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).exitGame(exitCallBack);
        }

    }

    @Override
    public void openGMStore(FunctionType functionType, Activity activity, IGmTopupCallback callback) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).openGMStore(functionType, activity, callback);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onNewIntent(intent);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onStart(activity);
        }
    }


    @Override
    public void onReStart(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onReStart(activity);
        }
    }


    @Override
    public void onResume(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onResume(activity);
        }
    }


    @Override
    public void onStop(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onStop(activity);
        }
    }


    @Override
    public void onPause(Activity activity) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onPause(activity);
        }
    }

    @Override
    public void creatingRole(String serverId, String serverName, String cpRoleId, String cpRoleName, int roleLevel, String rolePower) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).creatingRole(serverId, serverName, cpRoleId, cpRoleName, roleLevel, rolePower);
        }
    }

    @Override
    public void loginRole(String serverId, String serverName, String cpRoleId, String cpRoleName, int roleLevel) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).loginRole(serverId, serverName, cpRoleId, cpRoleName, roleLevel);
        }
    }

    @Override
    public void levelLog(String serverId, String serverName, String cpRoleId, String cpRoleName, int roleLevel) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).levelLog(serverId, serverName, cpRoleId, cpRoleName, roleLevel);
        }
    }

    @Override
    public void serverCanEnter(String serverId, String roleName, ServerCanEnterCallBack enterCallBack) {
        // With no provider, enterCallBack is never called.
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).serverCanEnter(serverId, roleName, enterCallBack);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onSaveInstanceState(outState);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            sdkChannels.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Answers for the first provider only, so a method supported just by a later provider
        // reports false.
        if (sdkChannels != null && !sdkChannels.isEmpty()) {
            return sdkChannels.get(0).isSupportMethod(method);
        }
        return false;
    }

    // 渠道数不超过一个时视为自有SDK
    public boolean isBrabeVelSDK() {
        // A null list is replaced with an empty one so size can be read; that counts as zero
        // providers.
        if (sdkChannels == null)
            sdkChannels = new ArrayList<>();

        // 0 or 1 provider gives true, 2 or more give false, and only false lets YYSDK forward
        // configuration and state callbacks.
        return sdkChannels.size() <= 1;
    }
}
