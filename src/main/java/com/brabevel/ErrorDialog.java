/*
 * Shows a message taken from a UserDataBean with an OK button that dismisses the dialog. The text
 * is set once, when the dialog is constructed.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 错误提示弹窗：显示返回的 message，"确定"关闭。
 */
public class ErrorDialog extends Dialog {

    public Activity activity;
    public UserDataBean userData;

    public ErrorDialog(Activity activity, int style, UserDataBean userData) {
        super(activity, style);
        this.activity = activity;
        this.userData = userData;
        setContentView(MappingDerUtil.getResource(activity, "layout", "dialog_error"));
        TextView messageText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_error_message"));
        // A null bean or null message shows empty text instead of the word null.
        messageText.setText(userData == null || userData.getMessage() == null ? "" : userData.getMessage());
        Button okButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_error_ok"));
        // No cancel flags are set, so the back key also closes this dialog.
        okButton.setOnClickListener(v -> dismiss());
    }
}
