/*
 * Shows a visitor account's details: a result message, the account and the password, with an OK
 * button that dismisses the dialog. The views are found once in the constructor; showResult fills
 * them and opens the dialog each time it is called.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * 游客账号结果弹窗：截图结果、账号和密码，"确定"关闭。
 */
public class LoadingDialog2 extends Dialog {

    public Activity activity;
    public Context context;
    public TextView resultText, accountText, passwordText;

    public LoadingDialog2(Context context, Activity activity, int style) {
        super(context, style);
        this.context = context;
        this.activity = activity;
        setContentView(MappingDerUtil.getResource(activity, "layout", "dialog_visitor_result"));
        resultText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_result_text"));
        accountText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_result_account"));
        passwordText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_result_password"));
        Button okButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_result_ok"));
        okButton.setOnClickListener(v -> dismiss());
    }

    public void showResult(String result, String name, String password) {
        // A null result shows empty text.
        resultText.setText(result == null ? "" : result);
        // name and password are joined as they are, so a null shows as the word null, for example
        // 账号:null.
        accountText.setText("账号:" + name);
        passwordText.setText("密码:" + password);
        show();
    }
}
