/*
 * Shows a short toast for a failed payment and adds the server message when the bean carries one.
 * One eagerly created instance serves every caller.
 */
package com.brabevel;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 支付失败提示（单例）。
 */
public class PayErrorHandler {

    private static final PayErrorHandler instance = new PayErrorHandler();

    private PayErrorHandler() {
    }

    public static PayErrorHandler getInstance() {
        return instance;
    }

    /**
     * 提示支付失败；数据带有消息时一并显示。
     */
    public void handle(Activity activity, UserDataBean userData) {
        // Without an activity there is no context for the toast, so nothing is shown.
        if (activity == null) {
            return;
        }
        String text = "支付失败";
        // A null bean or an empty message keeps the plain failure text.
        if (userData != null && !TextUtils.isEmpty(userData.getMessage())) {
            text = "支付失败：" + userData.getMessage();
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
