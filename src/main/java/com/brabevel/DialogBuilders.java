/*
 * Creates a loading dialog from the dialog_progress layout that neither the back key nor an
 * outside tap can close, so it stays open until code calls dismiss.
 */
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
}
