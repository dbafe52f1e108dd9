/*
 * Passes request results out to the UI and SDK handlers held in its public fields. Error callbacks
 * are matched on the request code (stage), and each success callback forwards to one fixed
 * handler, often hiding that handler's view first. The fields are wired from outside:
 * SdkCore.onCreate points the dialog, config and pay roles at SdkCore itself, and
 * SdkCore.showLoginDialog points both login roles at the login dialog. Each field must be set
 * before a result meant for it arrives, and context is used only for the error toast.
 */
package com.brabevel;

import android.content.Context;
import android.widget.Toast;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * SDK 内部回调分发器：把各类请求结果转发给对应的界面处理器。
 */
public class CallbackRouter implements GameConfigCallback, RegisterCallback, LoginCallback, ErrorCallback,
        PayCallback, DeviceLogCallback {

    /**
     * Login-dialog role for visitor registration, login completion and request 1001 errors;
     * SdkCore.showLoginDialog sets it.
     */
    public UserEventCallback loginHandler;

    /**
     * Login-dialog role for token, SMS, registration and pay-view results and for errors on
     * requests 2001, 2002, 2004, 2005 and 2007; it is set together with loginHandler.
     */
    public UserActionListener loginActionHandler;

    /**
     * Receives user lifecycle results, both real-name checks and errors on requests 3001 to 3006;
     * SdkCore.onCreate sets it to SdkCore.
     */
    public UserStateListener dialogHandler;

    /**
     * Receives heartbeat, init and server-notice results and request 5003 errors; SdkCore.onCreate
     * sets it to SdkCore.
     */
    public UserLoginListener configHandler;

    /**
     * Receives pay, order and refund results and request 4002 errors; SdkCore.onCreate sets it to
     * SdkCore.
     */
    public UserPayListener payHandler;

    /**
     * Used only for the error toast; SdkCore.onCreate sets it to its activity.
     */
    public Context context;

    /** 弹出错误提示，并按请求码通知对应的处理器 */
    @Override
    public void onError(int stage, int code, String message) {
        // stage is the request code the RequestCallback was built with, and code is the server's
        // response code, or -1 for network failures. Every stage gets the toast, and stages not
        // listed below, such as 0, 5002 or 6001, get only the toast.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        switch (stage) {
            case 2002:
            case 2001:
            case 2004:
                loginActionHandler.onShow();
                break;
            // 5003 is the server-notice request. SdkCore.onContinue then runs the pending
            // callback, so a failed notice query still lets the player enter.
            case 5003:
                configHandler.onContinue();
                break;
            // 4002 is order creation; SdkCore.onPayCancel dismisses the loading dialog that was
            // shown before the order was posted.
            case 4002:
                payHandler.onPayCancel();
                break;
            case 3006:
            case 3003:
            case 3004:
            case 3001:
            case 3002:
                dialogHandler.onShow();
                break;
            // 3005 is the payment real-name query. Passing display 0 makes SdkCore.onStatusChanged
            // go straight to order creation, so a failed query does not block payment.
            case 3005:
                dialogHandler.onStatusChanged(0, 0);
                break;
            // The response code is handed over before the view is shown again.
            case 2005:
                loginActionHandler.onCodeReceived(code);
                loginActionHandler.onShow();
                break;
            case 2007:
                loginActionHandler.onRequestFailed();
                break;
            case 1001:
                loginHandler.onShow();
                break;
        }
    }

    /**
     * Each user lifecycle result hides the dialog handler's view before passing the bean on.
     */
    @Override
    public void onUserLoggedIn(UserDataBean u) {
        dialogHandler.onHide();
        dialogHandler.onUserLogin(u);
    }

    @Override
    public void onUserRegistered(UserDataBean u) {
        dialogHandler.onHide();
        dialogHandler.onUserRegister(u);
    }

    @Override
    public void onUserLoggedOut(UserDataBean u) {
        dialogHandler.onHide();
        dialogHandler.onUserLogout(u);
    }

    @Override
    public void onUserUpdated(UserDataBean u) {
        dialogHandler.onHide();
        dialogHandler.onUserUpdated(u);
    }

    @Override
    public void onUserBanned(UserDataBean u) {
        dialogHandler.onHide();
        dialogHandler.onUserBanned(u);
    }

    /**
     * Hides the loading view first, then passes the same data to both the info and result hooks in
     * that order.
     */
    @Override
    public void onTokenLogin(UserDataBean u) {
        loginActionHandler.onHide();
        loginActionHandler.onInfoLoaded(u);
        loginActionHandler.onLoginResult(u);
    }

    /**
     * Pay, order and refund results go straight to payHandler without hiding any view.
     */
    @Override
    public void onPayStart(UserDataBean u) {
        payHandler.onPayStart(u);
    }

    @Override
    public void onPaySuccess(UserDataBean u) {
        payHandler.onPayResult(u);
    }

    @Override
    public void onOrderVerified(UserDataBean u) {
        payHandler.onOrderVerified(u);
    }

    @Override
    public void onPayFailed(UserDataBean u) {
        payHandler.onPayFailed(u);
    }

    @Override
    public void onOrderClosed(UserDataBean u) {
        payHandler.onOrderClosed(u);
    }

    @Override
    public void onOrderCreated(UserDataBean u) {
        payHandler.onOrderCreated(u);
    }

    @Override
    public void onRefundStart(UserDataBean u) {
        payHandler.onRefundStart(u);
    }

    @Override
    public void onRefundSuccess(UserDataBean u) {
        payHandler.onRefundSuccess(u);
    }

    @Override
    public void onRefundFailed(UserDataBean u) {
        payHandler.onRefundFailed(u);
    }

    /**
     * Type "pay" comes from SdkCore.pay and leads to the payment check with display and force. Any
     * other type, such as "login" from SdkCore.onLoginSuccess, leads to the login check.
     */
    @Override
    public void onDisplayStateChanged(UserDataBean u, String type) {
        if ("pay".equals(type)) {
            dialogHandler.onStatusChanged(u.getDisplay(), u.getForce());
        } else {
            dialogHandler.onUserVerified(u);
        }
    }

    @Override
    public void onPayViewClose(UserDataBean u) {
        loginActionHandler.onHide();
        loginActionHandler.onLoginResult(u);
        loginActionHandler.onClose();
    }

    @Override
    public void onSmsCodeSent(UserDataBean u) {
        loginActionHandler.onHide();
        loginActionHandler.onRefresh(u);
    }

    @Override
    public void onRegistered(UserDataBean u) {
        loginActionHandler.onHide();
        loginActionHandler.onLoginResult(u);
        loginActionHandler.onReady();
    }

    @Override
    public void onSmsLogin(UserDataBean u) {
        loginActionHandler.onHide();
        loginActionHandler.onBind(u);
        loginActionHandler.onLoginResult(u);
    }

    /**
     * Visitor registration fires both event start and event end with the same bean, while
     * onLoginComplete fires only the end.
     */
    @Override
    public void onVisitorRegistered(UserDataBean u) {
        loginHandler.onHide();
        loginHandler.onEventStart(u);
        loginHandler.onEventEnd(u);
    }

    @Override
    public void onLoginComplete(UserDataBean u) {
        loginHandler.onHide();
        loginHandler.onEventEnd(u);
    }

    /**
     * A login success is routed to the login dialog's result hook, not to the visitor handler.
     */
    @Override
    public void onLoginSuccess(UserDataBean u) {
        loginActionHandler.onHide();
        loginActionHandler.onLoginResult(u);
    }

    @Override
    public void onHeartbeat(UserDataBean u) {
        configHandler.onHeartbeat(u);
    }

    @Override
    public void onInitLoaded(UserDataBean u) {
        configHandler.onInitLoaded(u);
    }

    @Override
    public void onServerNotice(UserDataBean u) {
        configHandler.onServerNotice(u);
    }

    /**
     * Unlike the other login-dialog results, this one does not hide the view first.
     */
    @Override
    public void onPayResultNotified(UserDataBean u) {
        loginActionHandler.onLoginResult(u);
    }
}
