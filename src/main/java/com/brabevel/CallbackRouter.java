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
     * Each handler field is read without a null check, so all five must be assigned before any
     * callback or error reaches this router.
     */
    public UserEventCallback loginHandler;

    public UserActionListener payHandler;

    public UserStateListener dialogHandler;

    public UserLoginListener exitHandler;

    public UserPayListener reportHandler;

    /**
     * Used for the error toast in onError, so it must be a live Context before the first error
     * arrives.
     */
    public Context context;

    /** 弹出错误提示，并按请求码通知对应的处理器 */
    @Override
    public void onError(int stage, int code, String message) {
        // The toast is shown for every stage, including stages that match no case below and so
        // notify no handler.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        // Stage is the request code of the failed call, not the server error code, which arrives
        // in code.
        switch (stage) {
            case 2002:
            case 2001:
            case 2004:
                payHandler.onShow();
                break;
            case 5003:
                exitHandler.onContinue();
                break;
            case 4002:
                reportHandler.onPayCancel();
                break;
            case 3006:
            case 3003:
            case 3004:
            case 3001:
            case 3002:
                dialogHandler.onShow();
                break;
            case 3005:
                dialogHandler.onStatusChanged(0, 0);
                break;
            // Stage 2005 is the only one that passes the server code on, and it does so before the
            // view is shown again.
            case 2005:
                payHandler.onCodeReceived(code);
                payHandler.onShow();
                break;
            case 2007:
                payHandler.onRequestFailed();
                break;
            case 1001:
                loginHandler.onShow();
                break;
        }
    }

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
     * Hides the pay view first, then passes the same data to both the info and result hooks in
     * that order.
     */
    @Override
    public void onPayDataLoaded(UserDataBean u) {
        payHandler.onHide();
        payHandler.onInfoLoaded(u);
        payHandler.onPayResult(u);
    }

    @Override
    public void onPayStart(UserDataBean u) {
        reportHandler.onPayStart(u);
    }

    @Override
    public void onPaySuccess(UserDataBean u) {
        reportHandler.onPayResult(u);
    }

    @Override
    public void onOrderVerified(UserDataBean u) {
        reportHandler.onOrderVerified(u);
    }

    @Override
    public void onPayFailed(UserDataBean u) {
        reportHandler.onPayFailed(u);
    }

    @Override
    public void onOrderClosed(UserDataBean u) {
        reportHandler.onOrderClosed(u);
    }

    @Override
    public void onOrderCreated(UserDataBean u) {
        reportHandler.onOrderCreated(u);
    }

    @Override
    public void onRefundStart(UserDataBean u) {
        reportHandler.onRefundStart(u);
    }

    @Override
    public void onRefundSuccess(UserDataBean u) {
        reportHandler.onRefundSuccess(u);
    }

    @Override
    public void onRefundFailed(UserDataBean u) {
        reportHandler.onRefundFailed(u);
    }

    /**
     * Any type other than "pay", null included, is treated as the login verification path.
     */
    @Override
    public void onDisplayStateChanged(UserDataBean u, String type) {
        if ("pay".equals(type)) {
            // Display and force come from the bean itself, so a "pay" event needs both fields
            // filled in.
            dialogHandler.onStatusChanged(u.getDisplay(), u.getForce());
        } else {
            dialogHandler.onUserVerified(u);
        }
    }

    /**
     * Close runs last so the result is delivered while the pay view still exists.
     */
    @Override
    public void onPayViewClose(UserDataBean u) {
        payHandler.onHide();
        payHandler.onPayResult(u);
        payHandler.onClose();
    }

    @Override
    public void onPayViewRefresh(UserDataBean u) {
        payHandler.onHide();
        payHandler.onRefresh(u);
    }

    @Override
    public void onPayConfigReady(UserDataBean u) {
        payHandler.onHide();
        payHandler.onPayResult(u);
        payHandler.onReady();
    }

    @Override
    public void onPayBindDataReceived(UserDataBean u) {
        payHandler.onHide();
        payHandler.onBind(u);
        payHandler.onPayResult(u);
    }

    /**
     * Start and end are both fired here, so a handler sees a complete event even when
     * onLoginComplete never follows.
     */
    @Override
    public void onLoginStart(UserDataBean u) {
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
     * A login success is routed to the pay handler's result hook, not to the login handler.
     */
    @Override
    public void onLoginSuccess(UserDataBean u) {
        payHandler.onHide();
        payHandler.onPayResult(u);
    }

    @Override
    public void onLoginFailed(UserDataBean u) {
        exitHandler.onFailure(u);
    }

    @Override
    public void onExitConfirmed(UserDataBean u) {
        exitHandler.onSuccess(u);
    }

    @Override
    public void onExitCancelled2(UserDataBean u) {
        exitHandler.onCancel(u);
    }

    @Override
    public void onPayResultNotified(UserDataBean u) {
        payHandler.onPayResult(u);
    }
}
