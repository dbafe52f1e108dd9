/*
 * Shows the server notice from a UserDataBean in a dialog built from the dialog_notice layout,
 * which back presses and outside taps cannot close. The caller passes a ConfirmCallback to show,
 * and the OK button dismisses the dialog before running that callback.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 区服公告弹窗："确定"关闭后回调 onConfirm（回调可为空）。
 */
public class NoticeDialog extends Dialog {

    public Activity activity;
    public Context context;
    public UserDataBean userData;
    public ConfirmCallback callback;

    public NoticeDialog(Context context, Activity activity, int style, UserDataBean userData) {
        super(context, style);
        this.context = context;
        this.activity = activity;
        this.userData = userData;
        setContentView(MappingDerUtil.getResource(activity, "layout", "dialog_notice"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 横屏时限制滚动区高度，保证按钮可见
        ScrollView scrollView = findViewById(MappingDerUtil.getResource(activity, "id", "sv_notice_content"));
        // The scroll area keeps its layout height unless that height is more than 45% of the
        // screen height. For example, on a 1080-pixel-tall screen the cap is 1080*45/100 = 486
        // pixels, and the integer math rounds down.
        scrollView.getLayoutParams().height = Math.min(scrollView.getLayoutParams().height, activity.getResources().getDisplayMetrics().heightPixels * 45 / 100);
        TextView noticeText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_notice_content"));
        // A missing bean or a missing notice shows empty text instead of failing.
        noticeText.setText(userData == null || userData.getNotice() == null ? "" : userData.getNotice());
        Button okButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_notice_ok"));
        okButton.setOnClickListener(v -> {
            // The dialog is closed before onConfirm runs, and with no stored callback the button
            // only closes it.
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
    }

    /**
     * Stores the callback that the OK button reads, then shows the dialog. Calling the plain
     * show() keeps whatever callback was stored last.
     */
    public void show(ConfirmCallback callback) {
        this.callback = callback;
        show();
    }
}
