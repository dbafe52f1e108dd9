/*
 * Holds the view references for one of three row layouts, chosen by type. Only the group that
 * matches type is looked up, and the other two groups stay null, so callers must read the fields
 * that belong to the holder's type. View ids come from MappingDerUtil.getResource lookups by name.
 */
package com.brabevel;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.PayRadioButton;

/**
 * 三种列表行共用的 ViewHolder：1 支付方式，2 历史账号，3 悬浮窗列表。
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Any value other than 1, 2 or 3 leaves every view field null.
     */
    public final int type;

    // 1 支付方式（item_pay_details_layout）
    public View payItem;
    public ImageView icon;
    public TextView nameText;
    /**
     * LoadingDialog calls setChecked on this field, so it needs holders created with type 1.
     */
    public PayRadioButton checkBox;

    // 2 历史账号（item_optional_account_layout）
    public View selectArea;
    public TextView accountText;
    public View deleteButton;

    // 3 悬浮窗列表（item_floating_window_detailed_layout）
    public View clickArea;
    public TextView titleText;
    public TextView valueText;

    public ItemViewHolder(Activity activity, View itemView, int type) {
        super(itemView);
        this.type = type;
        // Each branch looks ids up under the item view, so the inflated layout must be the one for
        // that type, or findViewById returns null.
        if (type == 1) {
            payItem = itemView.findViewById(MappingDerUtil.getResource(activity, "id", "lin_pay_item"));
            icon = itemView.findViewById(MappingDerUtil.getResource(activity, "id", "iv_pay_icon"));
            nameText = itemView.findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_name"));
            checkBox = itemView.findViewById(MappingDerUtil.getResource(activity, "id", "rbtn_pay_check"));
        } else if (type == 2) {
            selectArea = itemView.findViewById(MappingDerUtil.getResource(activity, "id", "lin_optional_account"));
            accountText = itemView.findViewById(MappingDerUtil.getResource(activity, "id", "tv_optional_account"));
            deleteButton = itemView.findViewById(MappingDerUtil.getResource(activity, "id", "iv_delete_account"));
        } else if (type == 3) {
            clickArea = itemView.findViewById(MappingDerUtil.getResource(activity, "id", "lin_floating_window_item"));
            titleText = itemView.findViewById(MappingDerUtil.getResource(activity, "id", "tv_floating_window_title"));
            valueText = itemView.findViewById(MappingDerUtil.getResource(activity, "id", "tv_floating_window_value"));
        }
    }
}
