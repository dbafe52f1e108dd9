/*
 * Shows a privacy-consent dialog that neither the back key nor an outside tap can close. It has
 * scrollable text and agree and disagree buttons, and each button dismisses the dialog before
 * calling the callback. The constructor builds the views and wires the buttons once. show(text,
 * callback) replaces the text and callback each time, so the choice goes to the callback from the
 * latest show call.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 隐私协议确认弹窗：同意 -> onConfirm，不同意 -> onCancel。
 */
public class ConfirmDialog extends Dialog {

    public Activity activity;
    public Context context;
    public TextView privacyText;
    public ConfirmCallback callback;

    public ConfirmDialog(Context context, Activity activity, int style) {
        super(context, style);
        this.context = context;
        this.activity = activity;
        setContentView(MappingDerUtil.getResource(activity, "layout", "dialog_confirm"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 横屏时限制滚动区高度，保证按钮可见
        ScrollView scrollView = findViewById(MappingDerUtil.getResource(activity, "id", "sv_confirm_privacy"));
        // With the 45% cap, a screen 2400 pixels tall limits the text area to 1080 px, which
        // leaves room for the buttons below it.
        scrollView.getLayoutParams().height = Math.min(scrollView.getLayoutParams().height, activity.getResources().getDisplayMetrics().heightPixels * 45 / 100);
        privacyText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_confirm_privacy"));
        Button agreeButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_confirm_agree"));
        Button disagreeButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_confirm_disagree"));
        agreeButton.setOnClickListener(v -> {
            dismiss();
            // dismiss runs first, so the dialog is already closed when onConfirm or onCancel runs.
            callback.onConfirm();
        });
        disagreeButton.setOnClickListener(v -> {
            dismiss();
            callback.onCancel();
        });
    }

    public void show(String text, ConfirmCallback callback) {
        this.callback = callback;
        privacyText.setText(text);
        show();
    }
}
