/*
 * Lists payment types with an icon, a name and a checkbox, with row 0 checked when bound. Every
 * bound holder is kept in holders. A tap uses this list to clear all checkboxes through
 * uncheckAll, then passes the tapped position to the listener's onStatus.
 */
package com.brabevel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.PayTypeBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;

public class PayTypeAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public final Activity activity;
    public final LayoutInflater inflater;
    public final ArrayList<PayTypeBean> payTypes;

    /**
     * Each bind adds an entry, even for a holder already in the list; duplicates only repeat the
     * same uncheck.
     */
    public ArrayList<ItemViewHolder> holders = new ArrayList<>();

    public  AccountCallback listener;

    public PayTypeAdapter(Activity activity, ArrayList<PayTypeBean> payTypes, AccountCallback listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.payTypes = payTypes;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return payTypes == null ? 0 : payTypes.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(MappingDerUtil.getResource(activity,"layout","item_pay_details_layout"), parent, false);
        return new ItemViewHolder(activity, view, 1);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        holder.payItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing comes first; the tapped row's own checkbox is not set by this adapter.
                uncheckAll();
                listener.onStatus(position);
            }
        });
        // Icon loading is handed to ImageLoader, using the bean's pic value.
        ImageLoader.load(activity, holder.icon, payTypes.get(position).getPic());
        holder.nameText.setText(payTypes.get(position).getName());
        holders.add(holder);
        // Row 0 is checked at first; a holder bound to another row is cleared, since it may have
        // been recycled from a checked row.
        if (position == 0){
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    public final void uncheckAll() {
        // Covers every holder ever bound, including ones now showing other rows.
        for (int i = 0;i < holders.size();i++){
            holders.get(i).checkBox.setChecked(false);
        }
    }
}
