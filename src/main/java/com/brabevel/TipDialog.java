/*
 * A real-name form that back presses and outside taps cannot close. verify stores force, type and
 * a RealNameCallback, sets the prompt text and shows the form. The submit button posts the trimmed
 * name, ID number and type as request 3001 to user/realname; a successful reply dismisses the form
 * and calls onProceed. The close button dismisses the form and calls onBlocked whatever force is,
 * so verify must run before either button is used.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.HashMap;

/**
 * 实名认证弹窗：提交姓名和身份证号（3001），成功 -> onProceed，关闭 -> onBlocked。
 */
public class TipDialog extends Dialog {

    public Activity activity;
    public EditText nameEdit, idCardEdit;
    public TextView tipText;
    /**
     * force is used only to choose the prompt text.
     */
    public int force;
    public String type;
    public RealNameCallback callback;

    public TipDialog(Activity activity, int style) {
        super(activity, style);
        this.activity = activity;
        setContentView(MappingDerUtil.getResource(activity, "layout", "dialog_tip"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tipText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_tip_message"));
        nameEdit = findViewById(MappingDerUtil.getResource(activity, "id", "edit_tip_name"));
        idCardEdit = findViewById(MappingDerUtil.getResource(activity, "id", "edit_tip_id_card"));
        Button submitButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_tip_submit"));
        Button closeButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_tip_close"));
        submitButton.setOnClickListener(v -> submit());
        closeButton.setOnClickListener(v -> {
            dismiss();
            callback.onBlocked();
        });
    }

    /**
     * 显示实名认证表单
     *
     * @param force 1 时未认证不可继续
     * @param type  "login" 或 "pay"
     */
    public void verify(int force, String type, RealNameCallback callback) {
        this.force = force;
        this.type = type;
        this.callback = callback;
        // Any force other than 1 gets the milder prompt.
        tipText.setText(force == 1 ? "根据国家相关规定，需完成实名认证后才能继续" : "根据国家相关规定，游戏用户需进行实名认证");
        show();
    }

    public final void submit() {
        // Leading and trailing spaces are trimmed. There is no local check, so empty fields are
        // sent as they are.
        String name = String.valueOf(nameEdit.getText()).trim();
        String idCard = String.valueOf(idCardEdit.getText()).trim();
        HashMap<String, String> data = new HashMap<>();
        data.put("name", name);
        data.put("id_card", idCard);
        data.put("type", type);
        // 失败由 router 弹出提示
        SdkCore.getInstance().post("user/realname", 3001, data, u -> {
            dismiss();
            callback.onProceed();
        });
    }
}
