/*
 * Drives the SDK as a process-wide singleton. onCreate builds the API client, the CallbackRouter
 * and the dialogs, and init stores the game keys and posts sdk/init. The init response comes back
 * through the router to onInitLoaded, which may show the privacy dialog before applyUserDataFor
 * starts reporting, the heartbeat and any deferred login. Every server call goes through post,
 * which signs the common parameters and tags the call with a request code that router.onError
 * switches on. Login and payment each pass a real-name check through onDisplayStateChanged before
 * the game's LoginCallBack is called or an order is created. onCreate must run before init,
 * because requestInit uses apiClient and router.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ADDataCallBack;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.IGmTopupCallback;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.LoginDataCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.callback.ServerCanEnterCallBack;
import com.brabevel.yysdk.constant.FunctionType;
import com.brabevel.yysdk.listener.YYSDKListener;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * YYSDK 的核心编排层：初始化、隐私协议、登录、支付与退出。
 */
public class SdkCore extends SdkConfig implements
        UserLoginListener, UserPayListener, UserStateListener, ReportData {

    /**
     * Cleared in onInitLoaded when report_result is not "1" and passed to YYSDK in initSdk;
     * nothing in this class sets it back to true.
     */
    public boolean reportEnabled = true;
    public boolean initStarted = false;
    public Activity activity;
    public LoginDialog dialogHost;
    /**
     * Passed to initAd when showRewardAd runs.
     */
    public static boolean debugMode = false;
    /**
     * Created on the first login after initialization and reused by later logins, switchAccount
     * and wechatLogin.
     */
    public LoginDialog loginDialog;
    /**
     * Shown before an order is posted; dismissed by onOrderCreated, or by onPayCancel when the
     * order request fails.
     */
    public DialogBuilders loadingDialog;
    /**
     * Created by initRichAuth inside applyUserDataFor. Both real-name checks use it when display
     * is 1, so they need initialization to have finished.
     */
    public TipDialog realNameVerifier;
    public Reporter reporter;
    public LoadingDialog payDialog;
    public LoginFlow channelHelper;
    public boolean statusFlag = false;
    public boolean activeFlag = true;

    /** 支付状态回调 */
    public PayStatusCallBack payCallback;

    /** 一次性支付状态回调，回调后清空 */
    public PayStatusCallBack pendingPayCallback;

    /** Login 回调 */
    public LoginCallBack loginCallback;

    /** 广告是否已初始化，保证 initAD 只执行一次 */
    public boolean adInitStarted = false;

    /**
     * Holds the error dialog currently shown for a heartbeat, so the next bad heartbeat can close
     * it before showing a new one.
     */
    public AccountManager popupDialog;
    public ErrorDialog errorDialog;
    /**
     * Set in saveUserData and handed to PayErrorHandler when a payment fails and no pay callback
     * exists.
     */
    public UserDataBean lastUserData;
    /**
     * Shared by showCustomDialog and checkServerEnter, so a later call replaces an earlier
     * unanswered callback; onContinue and onServerNotice run it.
     */
    public ConfirmCallback pendingCallback;

    /**
     * 保存初始化配置，并按需先展示隐私协议。
     */
    @Override
    public void onInitLoaded(UserDataBean u) {
        // The server config is stored before any privacy dialog, so it is in place whichever path
        // continues.
        wechatStatus = u.getConfig().getWechat_status();
        wechatAppId = u.getConfig().getWechat_appid();
        popupConfig = u.getPopup_config();
        welfareState = u.getIs_welfare();
        welfareUrl = u.getWelfare_url();
        adPrivacyUrl = u.getAd_privacy();
        setFloatWindows(u.getSdk_list());
        if (!u.getReport().getReport_result().equals("1")) {
            reportEnabled = false;
        }
        if (loginDialog != null) {
            loginDialog.initWxApi();
        }
        // The privacy dialog appears only when the server asks for it and only on the first
        // launch, and the first-show flag is cleared before showing. Cancel and confirm both
        // continue initialization, but only confirm records protocol status true. On a later
        // launch with is_privacy 1, the dialog is skipped and the stored status is reported
        // unchanged.
        if (u.getIs_privacy() == 1) {
            if (PrefsStore.isProtocolFirstShow()) {
                PrefsStore.setProtocolFirstShow(false);
                new ConfirmDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog")).show(u.getPrivacy(), new ConfirmCallback() {
                    @Override
                    public void onCancel() {
                        SdkCore.this.applyUserDataFor(u);
                    }

                    @Override
                    public void onConfirm() {
                        PrefsStore.setProtocolStatus(true);
                        SdkCore.this.applyUserDataFor(u);
                    }
                });
                return;
            } else {
                applyUserDataFor(u);
                return;
            }
        }
        // When the server does not ask for a privacy dialog, the protocol counts as accepted.
        PrefsStore.setProtocolStatus(true);
        applyUserDataFor(u);
    }

    @Override
    public void onHeartbeat(UserDataBean e) {
        // Response codes 0, 1000 and 20000 are ignored. Any other code closes a showing error
        // dialog and opens a new one with the bean, and because RequestCallback passes every
        // heartbeat code through, this is where server-side heartbeat codes appear.
        switch (e.getCode()) {
            default:
                if (errorDialog != null && errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }
                errorDialog = new ErrorDialog(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"), e);
                errorDialog.show();
                break;
            case 20000:
            case 1000:
            case 0:
                break;
        }
    }

    @Override
    public void onPayCancel() {
        // Dismissed through runOnUiThread, because onError for request 4002 can call this from
        // outside the UI thread's own flow.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkCore.this.loadingDialog.dismiss();
            }
        });
    }

    /**
     * Runs once the privacy step is settled. It reports the agreement status, then starts device
     * info, the launch report, the reporter, the heartbeat and the real-name dialog, then
     * statistics and the update check. initialized is set last, and a login requested earlier
     * (needLogin) is then replayed with the stored loginCallback.
     */
    public final void applyUserDataFor(UserDataBean u) {
        sdkListener.AgreementCallBack(PrefsStore.isProtocolStatus());
        DeviceInfo.getInstance().init();
        SdkCore.getInstance().reportLaunch();
        reporter.start();
        SdkCore.getInstance().startHeartbeatTimer();
		SdkCore.getInstance().initRichAuth();
        initSdk();
        showUpdateDialog(u);
        this.initialized = true;
        if (this.needLogin) {
            SdkCore.getInstance().login(activity, this.loginCallback);
        }
    }

    /**
     * 携带登录token的登录
     */
    public void onOauthLogin(UserDataBean u) {
        // Runs only when the static oauthType is 1; otherwise the call does nothing.
        if (oauthType == 1) {
            loginCallback.login(u.getOauth_token());
        }
    }

    private void showLoading() {
        loadingDialog.show();
    }

    private void dismissLoading() {
        loadingDialog.dismiss();
    }

    public void showLoadingOnUi() {
        // The loading dialog is shown on the UI thread, while createOrder posts from the calling
        // thread right away.
        activity.runOnUiThread(() -> showLoading());
        createOrder();
    }

    public final void showUpdateDialog(UserDataBean u) {
        // The update dialog is shown only when is_update is 1.
        if (u.getIs_update() == 1) {
            new UpdateDialog(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"))
                    .show(u.getUpdate_message(), u.getUpdate_url());
        }
    }

    /** 上报公共参数，加入cp_uid */
    @Override
    public void report(String event, HashMap<String, String> params) {
        // Writes cp_uid into the caller's map, so the map is changed. cpUid is the uid from the
        // last saveUserData, or "1" before any login.
        params.put("cp_uid", cpUid);
        reporter.report(event, params);
    }

    /**
     * 初始化广告，只执行一次
     */
    public void initAd(boolean isDebug) {
        if (adInitStarted) {
            return;
        }
        // The flag is set before initAD, so even a failed attempt is not repeated.
        adInitStarted = true;
        YYSDK.getInstance().initAD(activity, isDebug, this, DeviceInfo.getInstance().getAdAppId(), DeviceInfo.getInstance().getAdAppKey(), DeviceInfo.getInstance().getRewardVideoAdId());
    }

    /**
     * 初始化日志、本地存储与设备信息
     */
    public void init(Activity activity, String appId, String appKey, String channelId) {
        // gameId and the token later stored in PrefsStore feed buildBody. PrefsStore and
        // DeviceInfo must be ready before requestInit, which also needs apiClient from onCreate.
        this.activity = activity;
        SignUtil.signKey = appKey;
        gameId = appId;
        LogUtil.init(activity);
        PrefsStore.init(activity);
        DeviceInfo.channel = channelId;
        DeviceInfo.getInstance().attachActivity(activity);
        // This assignment writes the shared static field, not a per-instance copy.
        this.deviceUniqueId = DeviceInfo.getInstance().getDeviceUniqueId();
        requestInit();
    }

    /**
     * 初始化统计 SDK，只执行一次
     */
    public void initSdk() {
        if (initStarted) {
            return;
        }
        initStarted = true;
        YYSDK.getInstance().init(activity, reportEnabled, this, DeviceInfo.getInstance().getStatisticsAppId(), DeviceInfo.getInstance().getStatisticsAppName());
    }

    /**
     * 刷新上报token
     */
    public void refreshReportToken() {
        reporter.setToken(PrefsStore.getToken());
    }

    /**
     * 公共弹窗明细
     */
    public void showCustomDialog(String key, ArrayList<String> imgs, ConfirmCallback callback) {
        // onContinue runs the stored callback. onPayResult passes null here, which clears any
        // callback still waiting from checkServerEnter.
        pendingCallback = callback;
        popupDialog.show(key, imgs, SdkCore.this);
    }

    /**
     * 离开游戏（退出）确认弹窗
     */
    public void exitGame(String msgContent, ExitCallBack exitCallBack) {
        ExitDialog exitDialog = new ExitDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        exitDialog.setMessage(msgContent);
        exitDialog.setCallback(new ConfirmCallback() {
            @Override
            public void onCancel() {
                // A null exitCallBack is allowed; onUserVerified passes null.
                if (exitCallBack != null) {
                    exitCallBack.cancelExit();
                }
                exitDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                YYStatistics.getInstance().exitGame();
                if (exitCallBack != null) {
                    exitCallBack.exit();
                }
                // The activity is finished and the process is ended with System.exit(0), so no
                // code after this runs.
                activity.finish();
                System.exit(0);
            }
        });
        exitDialog.show();
    }

    /**
     * 支付前的实名认证检查
     */
    @Override
    public void onStatusChanged(int display, int force) {
        // display 1 starts the real-name dialog; any other value goes straight to order creation.
        // When the check is blocked with force 1, the pay callback is closed and a toast is shown
        // with no order created; with any other force, the order goes ahead. For example, display
        // 1, force 0 and a blocked check still create the order.
        if (display == 1) {
            realNameVerifier.verify(force, "pay", new RealNameCallback() {
                @Override
                public void onProceed() {
                    SdkCore.this.showLoadingOnUi();
                }

                @Override
                public void onBlocked() {
                    if (force == 1) {
                        if (SdkCore.this.payCallback != null) {
                            SdkCore.this.payCallback.closePay();
                        }
                        Toast.makeText(SdkCore.this.activity, "购买需要实名认证", Toast.LENGTH_SHORT).show();
                    } else {
                        SdkCore.this.showLoadingOnUi();
                    }
                }
            });
        } else {
            SdkCore.this.showLoadingOnUi();
        }
    }

    /**
     * 支付结果
     */
    @Override
    public void onPayResult(final UserDataBean u) {
        // pay_status 1 is success and anything else is failure. On success, both the regular and
        // the one-shot callbacks are notified and the one-shot callback is cleared.
        if (u.getPay_status() == 1) {
            if (payCallback != null) {
                payCallback.paySuccessful();
            }
            if (u.getAd_report() == 1) {
                // The ad report amount is the price truncated to an int with a minimum of 1:
                // "6.99" gives 6 and "0.5" gives 1.
                YYStatistics.getInstance().pay(productName, productId, cpOrderId, true, Math.max((int) Double.parseDouble(payAmount), 1));
            }
            if (pendingPayCallback != null) {
                pendingPayCallback.paySuccessful();
                pendingPayCallback = null;
            }
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            if (popupConfig != null && popupConfig.getAfter_pay() != null) {
                showCustomDialog("after_pay", popupConfig.getAfter_pay(), null);
            }
        } else if (pendingPayCallback != null) {
            pendingPayCallback.payFailed();
            pendingPayCallback = null;
        } else {
            if (payCallback != null) {
                payCallback.payFailed();
            }
            if (payCallback == null) {
                PayErrorHandler.getInstance().handle(activity, lastUserData);
            }
        }
    }

    /**
     * 登录前的实名认证检查
     */
    @Override
    public void onUserVerified(final UserDataBean u) {
        // oauthToken was stored by onLoginSuccess before this check runs. A passed check, or a
        // block without force, logs in; a forced block offers the exit dialog instead of logging
        // in.
        if (u.getDisplay() == 1) {
            realNameVerifier.verify(u.getForce(), "login", new RealNameCallback() {
                @Override
                public void onProceed() {
                    SdkCore.this.loginCallback.login(SdkCore.this.oauthToken);
                }

                @Override
                public void onBlocked() {
                    if (u.getForce() == 1) {
                        exitGame("未实名不可进入游戏,是否退出游戏？", null);
                    } else {
                        SdkCore.this.loginCallback.login(SdkCore.this.oauthToken);
                    }
                }
            });
            return;
        }
        loginCallback.login(oauthToken);
    }

    /**
     * 通知公共弹窗的确认回调
     */
    @Override
    public void onContinue() {
        // Request 5003 errors also reach here through the router, so the pending action still runs
        // after a failed notice query.
        if (pendingCallback != null) {
            pendingCallback.onConfirm();
        }
    }

    /**
     * 开启时展示公告弹窗，否则直接确认
     */
    @Override
    public void onServerNotice(UserDataBean u) {
        if (u.isIs_open()) {
            // NoticeDialog receives pendingCallback, which may be null. When the notice is closed
            // and no callback is pending, nothing happens.
            new NoticeDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"), u).show(pendingCallback);
        } else if (pendingCallback != null) {
            pendingCallback.onConfirm();
        }
    }

    @Override
    public void onOrderCreated(final UserDataBean u) {
        // The loading dialog is dismissed on the UI thread. The server's order id replaces the
        // stored orderId before the pay dialog starts with the same payCallback.
        activity.runOnUiThread(() -> dismissLoading());
        this.orderId = u.getOrder_id();
        payDialog.startPay(u, payCallback);
    }

    /**
     * Eagerly created singleton returned by getInstance.
     */
    public static SdkCore instance = new SdkCore();

    public CallbackRouter router;
    public ApiClient apiClient;
    public boolean loginDialogShowing = false;
    /** 切换账号后是否再次展示登录框 */
    public boolean showSwitchAccountLogin = true;
    /**
     * The ad last passed to showRewardAd; requestAdOrder reads it and sends an empty body when it
     * is null.
     */
    public ADDataBean adDataBean;
    public final Handler heartbeatHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 60 seconds whether or not a token exists, and only sends a heartbeat
     * when a token is stored. It keeps running until onExit removes it.
     */
    public final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            if (PrefsStore.getToken().length() > 0) {
                reportHeartbeat();
            }
            heartbeatHandler.postDelayed(this, 60 * 1000);
        }
    };

    public static SdkCore getInstance() {
        return instance;
    }

    /**
     * 加载接口配置，创建请求客户端、回调分发器与弹窗
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Stores the activity and builds the API client, the router and the shared-style dialogs.
        // The router's dialog, config and pay roles point at this object, while the login roles
        // wait for showLoginDialog.
        this.activity = activity;
        ApiConfig.load(activity);
        apiClient = new ApiClient();
        router = new CallbackRouter();
        router.context = activity;
        router.dialogHandler = this;
        router.configHandler = this;
        router.payHandler = this;
        int style = MappingDerUtil.getResource(activity, "style", "common_dialog");
        loadingDialog = new DialogBuilders(activity, style);
        payDialog = new LoadingDialog(activity, style);
        popupDialog = new AccountManager(activity, style);
        reporter = new Reporter();
        YYSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    /** 公共参数签名后与业务数据一起组成请求体 */
    public RequestBody buildBody(Map<String, ?> data) {
        // TreeMap keeps the common keys in alphabetical order: device_id, game_id, sdk_version,
        // timestamp, token, version. They are passed to buildSignedBody together with the business
        // data serialized as a JSON string.
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("game_id", gameId);
        params.put("device_id", deviceUniqueId);
        params.put("token", PrefsStore.getToken());
        params.put("timestamp", DeviceInfo.getInstance().getTimestamp());
        params.put("sdk_version", DeviceInfo.getInstance().getSdkVersion());
        params.put("version", DeviceInfo.getInstance().getVersionName());
        String body = apiClient.buildSignedBody(params, new JSONObject(data).toString());
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
    }

    /** 发送请求，成功交给 success，失败交给 router 按请求码分发 */
    public void post(String path, int code, Map<String, ?> data, UserDataCallback success) {
        // Asynchronous. The request code tags the call so RequestCallback and router.onError can
        // tell the source apart; codes used here include 0 init, 5004 launch, 5002 heartbeat, 3005
        // real-name status, 4002 order, 6001 ad order, 2008 channel login, 4005 pay verify and
        // 5003 server notice.
        apiClient.api.post(path, buildBody(data)).enqueue(new RequestCallback(code, router::onError, success));
    }

    public void requestInit() {
        post("sdk/init", 0, new HashMap<String, Object>(), new UserDataCallback() {
            @Override
            public void onUserData(UserDataBean d) {
                router.onInitLoaded(d);
            }

            @Override
            public void onNoData() {
                // RequestCallback calls onNoData for request 0 while the shared retry count is
                // below 3, so sdk/init is re-sent. For example, three failures give three
                // re-sends, and the fourth failure becomes a toast through router.onError.
                requestInit();
            }
        });
    }

    public void login(Activity activity, LoginCallBack callBack) {
        // The callback is stored even when the login is deferred, because applyUserDataFor replays
        // the login with it. The activity argument is used only when the dialog is first created.
        this.loginCallback = callBack;
        if (!initialized) {
            needLogin = true;
            return;
        }
        needLogin = false;
        if (loginDialog == null) {
            loginDialog = new LoginDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        }
        showLoginDialog();
    }

    public void showLoginDialog() {
        // The router's login roles are pointed at the dialog before it shows, so its responses
        // reach it. loginDialog must already exist.
        router.loginHandler = loginDialog;
        router.loginActionHandler = loginDialog;
        loginDialog.show();
        setLoginDialogShowing(true);
    }

    public void setLoginDialogShowing(boolean showing) {
        loginDialogShowing = showing;
    }

    public int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    public void saveUserData(UserDataBean u) {
        // The persisted token is what buildBody and the heartbeat send; cpUid is added to reports.
        PrefsStore.setToken(u.getAccess_token());
        PrefsStore.setName(u.getName());
        cpUid = u.getUid();
        lastUserData = u;
    }

    /** 登录成功：保存令牌，再按登录应答的 display/force 做实名检查 */
    public void onLoginSuccess(UserDataBean u) {
        // The token is saved before routing because onUserVerified passes it to
        // loginCallback.login. Routing with "login" leads to onUserVerified.
        oauthToken = u.getOauth_token();
        refreshReportToken();
        router.onDisplayStateChanged(u, "login");
    }

    /** 登录后展示一次悬浮窗按钮 */
    public void showFloatWindow() {
        // Runs once per SdkCore, since nothing here resets the flag. The button is added on top of
        // the activity content at the top-start corner.
        if (isFloatWindowShown()) {
            return;
        }
        setFloatWindowShown(true);
        Button floatButton = new Button(activity);
        floatButton.setText("福利");
        floatButton.setOnClickListener(v -> showFloatWindowList());
        activity.addContentView(floatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void showFloatWindowList() {
        Dialog dialog = new Dialog(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FloatWindowAdapter(activity, getFloatWindows(), new AccountCallback() {
            @Override
            public void onStatus(int position) {
                // The tapped position indexes getFloatWindows() at tap time and opens PayActivity
                // with that entry's url.
                activity.startActivity(new Intent(activity, PayActivity.class).putExtra("url", getFloatWindows().get(position).getUrl()));
            }
        }));
        dialog.setContentView(list);
        dialog.show();
    }

    public void reportLaunch() {
        // The response is ignored. Failures re-send through onNoData under the same retry rule as
        // sdk/init.
        post("sdk/launch", 5004, new HashMap<String, Object>(), new UserDataCallback() {
            @Override
            public void onUserData(UserDataBean d) {
            }

            @Override
            public void onNoData() {
                reportLaunch();
            }
        });
    }

    public void startHeartbeatTimer() {
        // Removing first keeps repeated calls from stacking timers; the first beat comes 60
        // seconds after the call.
        heartbeatHandler.removeCallbacks(heartbeatTask);
        heartbeatHandler.postDelayed(heartbeatTask, 60 * 1000);
    }

    public void reportHeartbeat() {
        // Because of request code 5002, every server code reaches onHeartbeat as data.
        post("user/heartbeat", 5002, new HashMap<String, Object>(), router::onHeartbeat);
    }

    public void initRichAuth() {
        // Each call replaces the previous verifier.
        realNameVerifier = new TipDialog(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
    }

    public void addListener(YYSDKListener listener) {
        setSdkListener(listener);
    }

    public void reportRoleInfo(String serverId, String service, String roleId, String roleName, int roleLevel, String recommender) {
        reportRole("role_login", serverId, service, roleId, roleName, roleLevel, recommender);
    }

    public void logLevelUp(String serverId, String service, String roleId, String roleName, int roleLevel, String recommender) {
        reportRole("role_level", serverId, service, roleId, roleName, roleLevel, recommender);
    }

    public void logCreateRole(String serverId, String service, String roleId, String roleName, int roleLevel, String recommender) {
        reportRole("role_create", serverId, service, roleId, roleName, roleLevel, recommender);
    }

    /** 角色上报，type 为上报类型 */
    public void reportRole(String type, String serverId, String service, String roleId, String roleName, int roleLevel, String recommender) {
        HashMap<String, String> params = new HashMap<>();
        params.put("server_id", serverId);
        params.put("server_name", service);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("level", String.valueOf(roleLevel));
        params.put("extend", recommender);
        // Sent straight to reporter rather than through report, so cp_uid is not added.
        reporter.report(type, params);
    }

    public void payWithChannel(String serverId, String service, String roleId, String roleName, String productId, String productName,
                               String price, String notes, int roleLevel, String recommender, PayStatusCallBack callBack) {
        // The SDK's own channel uses pay with an empty bean. Other channels get their own pay call
        // with productName passed twice, currency "CNY" and a fixed 1.
        if (YYChannels.getInstance().isBrabeVelSDK()) {
            pay(serverId, service, roleId, roleName, productId, productName, price, notes, roleLevel, recommender, new UserDataBean(), callBack);
        } else {
            YYChannels.getInstance().pay(productId, productName, productName, price, "CNY", notes, serverId, roleId, 1, roleName, new UserDataBean(), callBack);
        }
    }

    /** 保存订单信息，先查询支付实名状态 */
    public void pay(String serverId, String service, String roleId, String roleName, String productId, String productName,
                    String price, String notes, int roleLevel, String recommender, UserDataBean userDataBean, PayStatusCallBack callBack) {
        // Order details are stored for createOrder and onPayResult. The real-name query (3005)
        // leads to onStatusChanged, then to createOrder, then to onOrderCreated.
        this.serverId = serverId;
        this.serverName = service;
        this.roleId = roleId;
        this.roleName = roleName;
        this.productId = productId;
        this.productName = productName;
        this.payAmount = price;
        this.cpOrderId = notes;
        this.roleLevel = roleLevel;
        this.extraData = recommender;
        this.payCallback = callBack;
        post("user/realname_status", 3005, new HashMap<String, Object>(), u -> router.onDisplayStateChanged(u, "pay"));
    }

    /** 创建订单 */
    public void createOrder() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("amount", payAmount);
        data.put("product_id", productId);
        data.put("product_name", productName);
        data.put("role_id", roleId);
        data.put("role_name", roleName);
        data.put("server_id", serverId);
        data.put("server_name", serverName);
        data.put("cp_order_id", cpOrderId);
        data.put("level", roleLevel);
        data.put("extend", extraData);
        // A successful 4002 response reaches this object's onOrderCreated through the router's pay
        // role.
        post("pay/order", 4002, data, router::onOrderCreated);
    }

    public void requestAdOrder(ADDataCallBack callBack) {
        HashMap<String, Object> data = new HashMap<>();
        if (adDataBean != null) {
            data.put("cp_order_id", adDataBean.getCp_order_id());
            data.put("goods_id", adDataBean.getGoods_id());
            data.put("goods_name", adDataBean.getGoods_name());
            data.put("role_id", adDataBean.getRole_id());
            data.put("role_name", adDataBean.getRole_name());
            data.put("server_id", adDataBean.getServer_id());
            data.put("server_name", adDataBean.getServer_name());
            data.put("level", adDataBean.getLevel());
            data.put("extend", adDataBean.getExtendParams());
        }
        // The callback receives the server's order id and media_ext.
        post("ad/order", 6001, data, u -> callBack.adOrder(u.getOrder_id(), u.getMedia_ext()));
    }

    public void showRewardAd(ADDataBean adDataBean, ADCallBack adCallBack) {
        // The bean is stored before the ad plays so requestAdOrder can read it; initAd does
        // nothing after its first call.
        this.adDataBean = adDataBean;
        initAd(debugMode);
        MultiAdDispatcher.getInstance().showRewardVideoAd(adDataBean, adCallBack, new ADDataCallBack() {
            @Override
            public void networkPlacementId(String id, String order, ADDataBean bean) {
                HashMap<String, String> params = new HashMap<>();
                params.put("network_placement_id", id);
                params.put("order_id", order);
                // Reported through reporter directly, so cp_uid is not added.
                reporter.report("ad_play", params);
            }
        });
    }

    /** 渠道登录数据校验 */
    public void startLogin(String uid, String token, String data, LoginCallBack callBack, LoginDataCallBack loginDataCallBack) {
        this.loginCallback = callBack;
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("data", data);
        post("user/channel_login", 2008, params, u -> {
            // User data is saved first, so the token is persisted before the real-name check and
            // the login callback run; loginDataCallBack is optional.
            saveUserData(u);
            onLoginSuccess(u);
            if (loginDataCallBack != null) {
                loginDataCallBack.onLoginData(u);
            }
        });
    }

    /** 渠道支付结果校验 */
    public void onPayVerification(int code, String data, UserDataBean userDataBean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("data", data);
        // Success reaches onPayResult through router.onPaySuccess and the pay role.
        post("pay/verify", 4005, params, router::onPaySuccess);
    }

    public void onExit() {
        // Stops the heartbeat loop; the handler posts nothing further until startHeartbeatTimer
        // runs again.
        heartbeatHandler.removeCallbacks(heartbeatTask);
    }

    public void switchAccount() {
        // The token is cleared first, so the heartbeat stops sending and later requests carry an
        // empty token. loginCallback must be set, and showLoginDialog needs an existing
        // loginDialog.
        PrefsStore.setToken("");
        loginCallback.switchAccount();
        if (showSwitchAccountLogin) {
            showLoginDialog();
        }
    }

    /** 微信授权回调 */
    public void wechatLogin(String code, String state) {
        // Needs loginDialog, which exists only after a login.
        loginDialog.wechatLogin(code, state);
    }

    public void checkServerEnter(String serverId, String serverName, ServerCanEnterCallBack callBack) {
        // Replaces any pending popup callback. Whether the notice is shown, closed or its request
        // fails (5003 leads to onContinue), canEnter is eventually called.
        pendingCallback = () -> callBack.canEnter();
        HashMap<String, Object> params = new HashMap<>();
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        post("server/notice", 5003, params, router::onServerNotice);
    }

    public void openGmStore(FunctionType functionType, Activity activity, IGmTopupCallback callback) {
        YYChannels.getInstance().openGMStore(functionType, activity, callback);
    }

    public void onActivityStart() {
        // The lifecycle forwards use the stored activity field rather than a parameter.
        YYSDK.getInstance().onStart(activity);
    }

    public void onActivityPause() {
        YYSDK.getInstance().onPause(activity);
    }

    public void onActivityResume() {
        YYSDK.getInstance().onResume(activity);
    }

    public void onActivityStop() {
        YYSDK.getInstance().onStop(activity);
    }

    public void onActivityDestroy() {
        YYSDK.getInstance().onDestroy(activity);
    }

    public void onActivityRestart() {
        YYSDK.getInstance().onReStart(activity);
    }

    public void onNewIntentReceived(Intent intent) {
        YYSDK.getInstance().onNewIntent(intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        YYSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        YYSDK.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        YYSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
