/*
 * Shows a dialog that neither the back key nor an outside tap can close, listing remote images in
 * a scrolling column. The constructor builds the views and wires the close button once. show(key,
 * imgs, listener) stores the key and listener, rebuilds the image rows and opens the dialog, so
 * the close button calls the listener passed to the latest show call.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;

/**
 * 公共弹窗（popup_config 的图片），"关闭"后回调 listener.onContinue()。
 */
public class AccountManager extends Dialog {

    public Activity activity;
    public LinearLayout imageBox;
    public String key;
    public UserLoginListener listener;

    public AccountManager(Activity activity, int style) {
        super(activity, style);
        this.activity = activity;
        setContentView(MappingDerUtil.getResource(activity, "layout", "dialog_popup_images"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 横屏时限制滚动区高度，保证按钮可见
        ScrollView scrollView = findViewById(MappingDerUtil.getResource(activity, "id", "sv_popup_images"));
        // Caps the scroll area at 45% of the screen height: on a screen 1080 pixels tall the cap
        // is 1080 * 45 / 100 = 486 px, and a smaller layout height is kept as it is.
        scrollView.getLayoutParams().height = Math.min(scrollView.getLayoutParams().height, activity.getResources().getDisplayMetrics().heightPixels * 45 / 100);
        imageBox = findViewById(MappingDerUtil.getResource(activity, "id", "lin_popup_images"));
        Button closeButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_popup_close"));
        closeButton.setOnClickListener(v -> {
            // The dialog is already dismissed when onContinue runs.
            dismiss();
            listener.onContinue();
        });
    }

    /**
     * @param key  popup_config 的键，如 "after_login"、"after_pay"
     * @param imgs 图片地址
     */
    public void show(String key, ArrayList<String> imgs, UserLoginListener listener) {
        this.key = key;
        this.listener = listener;
        // Clears the rows from an earlier show, so reopening the dialog does not add the images
        // twice.
        imageBox.removeAllViews();
        // Converts 160 dp and 8 dp to pixels; at density 2.0 this gives a 320 px row height and a
        // 16 px gap below each row.
        int height = (int) (160 * activity.getResources().getDisplayMetrics().density);
        int margin = (int) (8 * activity.getResources().getDisplayMetrics().density);
        // A null list still opens the dialog, just with no image rows.
        if (imgs != null) {
            for (String url : imgs) {
                ImageView imageView = new ImageView(activity);
                // 加载完成前先显示占位底色
                imageView.setBackgroundColor(0xFFDDDDDD);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                params.bottomMargin = margin;
                imageBox.addView(imageView, params);
                // The row is added before loading starts; the bitmap arrives later on the main
                // thread, and the grey background shows until then or if loading fails.
                ImageLoader.load(activity, imageView, url);
            }
        }
        show();
    }
}
