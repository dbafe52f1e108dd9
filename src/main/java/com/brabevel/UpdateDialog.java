/*
 * An update prompt. show(message, url) stores the url and sets the text, and the update button
 * opens that url with an ACTION_VIEW intent. Unlike the other dialogs here, it keeps the default
 * cancelable setting, and tapping update does not dismiss it.
 */
package com.brabevel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 版本更新弹窗，"立即更新"用浏览器打开下载地址。
 */
public class UpdateDialog extends Dialog {

    public Context context;
    public TextView messageText;
    public String url;

    public UpdateDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        setContentView(MappingDerUtil.getResource(context, "layout", "dialog_update"));
        messageText = findViewById(MappingDerUtil.getResource(context, "id", "tv_update_message"));
        Button updateButton = findViewById(MappingDerUtil.getResource(context, "id", "btn_update_now"));
        updateButton.setOnClickListener(v -> openUrl());
    }

    public void show(String message, String url) {
        this.url = url;
        messageText.setText(message);
        show();
    }

    public final void openUrl() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the intent start from a Context that may not be an Activity, since the
        // dialog holds only a Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
