/*
 * Full-screen payment page for one order. startPay stores the order and callback, shows the order
 * id, lists the order's payment methods in a RecyclerView and opens the dialog. Tapping a row sets
 * selected. Pay now starts PayActivity with the selected method's URL. Finished posts an
 * order-status query whose result goes to the shared router's onPaySuccess, then dismisses. Close
 * dismisses and calls closePay. startPay must run before any button is used, because the buttons
 * read order, payTypes and payCallback.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.bean.PayTypeBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付页：列出订单的支付方式，"立即支付"打开 PayActivity，"已完成支付"查询订单状态（4003）。
 */
public class LoadingDialog extends FullScreenDialog {

    public Activity activity;
    public RecyclerView payTypeList;
    public TextView orderText;
    public UserDataBean order;
    public PayStatusCallBack payCallback;
    public ArrayList<PayTypeBean> payTypes = new ArrayList<>();
    /**
     * Index into payTypes that openPayPage reads; tapping a row changes it.
     */
    public int selected = 0;

    public LoadingDialog(Activity activity, int style) {
        super(activity, style);
        this.activity = activity;
        setContentView(MappingDerUtil.getResource(activity, "layout", "dialog_pay"));
        // 整页显示
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        orderText = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_order"));
        payTypeList = findViewById(MappingDerUtil.getResource(activity, "id", "rv_pay_type"));
        payTypeList.setLayoutManager(new LinearLayoutManager(activity));
        Button payButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_pay_now"));
        Button finishedButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_pay_finished"));
        Button closeButton = findViewById(MappingDerUtil.getResource(activity, "id", "btn_pay_close"));
        payButton.setOnClickListener(v -> openPayPage());
        finishedButton.setOnClickListener(v -> queryPayStatus());
        closeButton.setOnClickListener(v -> {
            dismiss();
            payCallback.closePay();
        });
    }

    /** 保存订单与回调，显示支付方式，默认选中第一个 */
    public void startPay(UserDataBean order, PayStatusCallBack callBack) {
        this.order = order;
        this.payCallback = callBack;
        this.selected = 0;
        // The adapter is given the order's own list, which openPayPage also indexes.
        payTypes = order.getPay_list();
        orderText.setText("订单号:" + order.getOrder_id());
        payTypeList.setAdapter(new PayTypeAdapter(activity, payTypes, new AccountCallback() {
            @Override
            public void onStatus(int position) {
                // Tapping the third row sets selected to 2, so openPayPage then uses
                // payTypes.get(2).
                selected = position;
                // 适配器已取消全部勾选，这里勾选被点击的一行
                RecyclerView.ViewHolder holder = payTypeList.findViewHolderForAdapterPosition(position);
                if (holder instanceof ItemViewHolder) {
                    ((ItemViewHolder) holder).checkBox.setChecked(true);
                }
            }
        }));
        show();
    }

    public final void openPayPage() {
        Intent intent = new Intent(activity, PayActivity.class);
        // Only the chosen method's URL is passed, under the extra key "url".
        intent.putExtra("url", payTypes.get(selected).getUrl());
        activity.startActivity(intent);
    }

    public final void queryPayStatus() {
        HashMap<String, String> data = new HashMap<>();
        data.put("order_id", order.getOrder_id());
        // The result arrives later through the shared router, not through this dialog.
        SdkCore.getInstance().post("pay/status", 4003, data, u -> SdkCore.getInstance().router.onPaySuccess(u));
        // dismiss runs as soon as post returns, without waiting for the status result.
        dismiss();
    }
}
