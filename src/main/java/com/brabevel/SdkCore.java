package com.brabevel;

import android.app.Activity;
import android.widget.Toast;

import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * YYSDK 的核心编排层：初始化、隐私协议、登录、支付与退出。
 */
public class SdkCore extends SdkConfig implements
        UserLoginListener, UserPayListener, UserStateListener, ReportData {

    public boolean reportEnabled = true;
    public boolean initStarted = false;
    public Activity activity;
    public OauthView dialogHost;
    public static boolean debugMode = false;
    public LoginDialog noticeDialog;
    public DialogBuilders loadingDialog;
    public TipDialog realNameVerifier;
    public Reporter reporter;
    public LoadingDialog paymentManager;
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

    public AccountManager accountManager;
    public ErrorDialog errorDialog;
    public UserDataBean lastUserData;
    public ConfirmCallback pendingCallback;

    /**
     * 保存初始化配置，并按需先展示隐私协议。
     */
    @Override
    public void onSuccess(UserDataBean u) {
        // getConfig and getReport are dereferenced directly, so the init response must include
        // both objects.
        wechatStatus = u.getConfig().getWechat_status();
        wechatAppId = u.getConfig().getWechat_appid();
        popupConfig = u.getPopup_config();
        welfareState = u.getIs_welfare();
        welfareUrl = u.getWelfare_url();
        adPrivacyUrl = u.getAd_privacy();
        setFloatWindows(u.getSdk_list());
        // Any report_result other than "1" switches reporting off for the statistics init that
        // follows; a null value throws here.
        if (!u.getReport().getReport_result().equals("1")) {
            reportEnabled = false;
        }
        if (noticeDialog != null) {
            noticeDialog.initWxApi();
        }
        // Privacy is shown once per install; after that the stored protocol status is kept as it
        // is.
        if (u.getIs_privacy() == 1) {
            if (PrefsStore.isProtocolFirstShow()) {
                PrefsStore.setProtocolFirstShow(false);
                // Cancel and confirm both continue initialisation; only confirm records
                // acceptance.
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
                // Returning here defers applyUserDataFor until the dialog is answered.
                return;
            } else {
                applyUserDataFor(u);
                return;
            }
        }
        // Without a privacy requirement, acceptance is recorded automatically.
        PrefsStore.setProtocolStatus(true);
        applyUserDataFor(u);
    }

    @Override
    public void onFailure(UserDataBean e) {
        // Codes 20000, 1000 and 0 are ignored; every other code shows a fresh error dialog.
        switch (e.getCode()) {
            default:
                // An earlier dialog is dismissed first so only one is on screen.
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
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkCore.this.loadingDialog.dismiss();
            }
        });
    }

    /**
     * The order matters: the agreement result goes to the listener before device, timers and
     * statistics start, and a login queued while needLogin was set runs only after everything is
     * initialised.
     */
    public final void applyUserDataFor(UserDataBean u) {
        sdkListener.AgreementCallBack(PrefsStore.isProtocolStatus());
        DeviceInfo.getInstance().init();
        SdkManager.getInstance().scheduleLoginNotify();
        reporter.start();
        SdkManager.getInstance().startHeartbeatTimer();
		SdkManager.getInstance().initRichAuth();
        initSdk();
        showUpdateDialog(u);
        // Marks initialisation done even though the field is named loggedIn.
        this.loggedIn = true;
        if (this.needLogin) {
            SdkManager.getInstance().login(activity, this.loginCallback);
        }
    }

    /**
     * 携带登录token的登录
     */
    public void onOauthLogin(UserDataBean u) {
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
        activity.runOnUiThread(() -> showLoading());
    }

    public final void showUpdateDialog(UserDataBean u) {
        if (u.getIs_update() == 1) {
            new UpdateDialog(activity, MappingDerUtil.getResource(activity, "style", "common_dialog"))
                    .show(u.getUpdate_message(), u.getUpdate_url());
        }
    }

    /** 上报公共参数，加入cp_uid */
    @Override
    public void report(String event, HashMap<String, String> params) {
        // Mutates the caller's map, so cp_uid is added to the passed parameters.
        params.put("cp_uid", cpUid);
        reporter.report(event, params);
    }

    /**
     * 初始化广告，只执行一次
     */
    public void initAd(boolean isDebug) {
        // The flag is set before the call, so a throwing initAD is never retried.
        if (adInitStarted) {
            return;
        }
        adInitStarted = true;
        YYSDK.getInstance().initAD(activity, isDebug, this, DeviceInfo.getInstance().getAdAppId(), DeviceInfo.getInstance().getAdAppKey(), DeviceInfo.getInstance().getRewardVideoAdId());
    }

    /**
     * 初始化日志、本地存储与设备信息
     */
    public void init2(Activity activity, String appId, String platformId, String channelId) {
        this.activity = activity;
        SignUtil.signKey = platformId;
        gameId = appId;
        LogUtil.init(activity);
        PrefsStore.init(activity);
        DeviceInfo.channel = channelId;
        DeviceInfo.getInstance().attachActivity(activity);
        // The inherited static channelId receives the device id, while the channelId argument goes
        // to DeviceInfo.channel.
        this.channelId = DeviceInfo.getInstance().getDeviceUniqueId();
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
    public void refreshFloatWindow() {
        reporter.setToken(PrefsStore.getToken());
    }

    /**
     * 公共弹窗明细
     */
    public void showCustomDialog(String key, ArrayList<String> imgs, ConfirmCallback callback) {
        pendingCallback = callback;
        accountManager.show(key, imgs, SdkCore.this);
    }

    /**
     * 离开游戏（退出）确认弹窗
     */
    public void exitGame2(String msgContent, ExitCallBack exitCallBack) {
        ExitDialog exitDialog = new ExitDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        exitDialog.setMessage(msgContent);
        exitDialog.setCallback(new ConfirmCallback() {
            @Override
            public void onCancel() {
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
                activity.finish();
                // The process is terminated after finishing the activity, so nothing after exit()
                // runs.
                System.exit(0);
            }
        });
    }

    /**
     * 支付前的实名认证检查
     */
    @Override
    public void onStatusChanged(int display, int force) {
        // Display 1 means verification is shown; force 1 makes a failed verification block the
        // payment.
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
        if (u.getPay_status() == 1) {
            if (payCallback != null) {
                payCallback.paySuccessful();
            }
            if (u.getAd_report() == 1) {
                // The amount is truncated to whole units with a floor of 1; "0.5" reports 1 and
                // "12.9" reports 12.
                YYStatistics.getInstance().pay(productName, productId, callbackUrl, true, Math.max((int) Double.parseDouble(payAmount), 1));
            }
            // The one-shot callback is cleared after use so it fires at most once.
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
            // Without any pay callback, failure handling falls back to lastUserData rather than u.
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
        if (u.getDisplay() == 1) {
            realNameVerifier.verify(u.getForce(), "login", new RealNameCallback() {
                @Override
                public void onProceed() {
                    SdkCore.this.loginCallback.login(SdkCore.this.oauthToken);
                }

                @Override
                public void onBlocked() {
                    if (u.getForce() == 1) {
                        // A forced, unverified login offers only exit; the callback is null, so
                        // cancel just closes the dialog.
                        exitGame2("未实名不可进入游戏,是否退出游戏？", null);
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
    public void onStart2() {
        if (pendingCallback != null) {
            pendingCallback.onConfirm();
        }
    }

    /**
     * 开启时展示公告弹窗，否则直接确认
     */
    @Override
    public void onCancel(UserDataBean u) {
        // pendingCallback may be null when the notice dialog is shown.
        if (u.isIs_open()) {
            new NoticeDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"), u).show(pendingCallback);
        } else if (pendingCallback != null) {
            pendingCallback.onConfirm();
        }
    }

    @Override
    public void onPayFailed(final UserDataBean u) {
        activity.runOnUiThread(() -> dismissLoading());
        // The order id is stored before payment starts so later reports use it.
        this.orderId = u.getOrder_id();
        paymentManager.startPay(u, payCallback);
    }
}
