/*
 * A focusable PopupWindow tied to an Activity, with a white background and a one-pixel light grey
 * border. Its content and size are not set here.
 */
package com.brabevel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.PopupWindow;

/**
 * 历史账号下拉弹窗：点击外部关闭。
 */
public class OptionalAccountPopup extends PopupWindow {

    public final Activity activity;

    public OptionalAccountPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);
        // 有背景才能响应外部点击关闭
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The stroke width is 1 pixel and the colour is opaque light grey.
        background.setStroke(1, 0xFFE0E0E0);
        setBackgroundDrawable(background);
    }
}
