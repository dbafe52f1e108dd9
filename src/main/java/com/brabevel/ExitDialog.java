/*
 * Exit confirmation dialog that neither the back key nor an outside tap can close. Its buttons
 * only forward to a ConfirmCallback, so the callback must close the dialog or exit. setCallback
 * must be called before either button is pressed, and setMessage can change the text at any time
 * after construction.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 退出确认弹窗：取消 -> onCancel，确定 -> onConfirm；关闭与退出由回调自己处理。
 */
public class ExitDialog extends Dialog {

    public Activity activity;
    public Context context;
    public TextView messageText;
    public ConfirmCallback callback;

    public ExitDialog(Context context, Activity activity, int style) {
        super(context, style);
        this.context = context;
        this.activity = activity;
        setContentView(MappingDerUtil.getResource(activity, "layout", "dialog_exit"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        messageText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_exit_message"));
        Button cancelButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_exit_cancel"));
        Button confirmButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_exit_confirm"));
        // Unlike ConfirmDialog, neither button dismisses the dialog; it stays on screen until the
        // callback acts.
        cancelButton.setOnClickListener(v -> callback.onCancel());
        confirmButton.setOnClickListener(v -> callback.onConfirm());
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setCallback(ConfirmCallback callback) {
        // Replaces any earlier callback; the buttons read this field when clicked.
        this.callback = callback;
    }
}
