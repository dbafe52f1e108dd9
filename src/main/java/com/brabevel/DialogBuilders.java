package com.brabevel;

import android.app.Activity;
import android.app.Dialog;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 加载中弹窗（转圈 + "加载中..."），不可取消。
 */
public class DialogBuilders extends Dialog {

    public Activity activity;

    public DialogBuilders(Activity activity, int style) {
        super(activity, style);
        this.activity = activity;
        setContentView(MappingDerUtil.getResource(activity, "layout", "dialog_progress"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // 页面已关闭时不再弹出
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        super.show();
    }

    /** 未显示时调用也安全 */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
