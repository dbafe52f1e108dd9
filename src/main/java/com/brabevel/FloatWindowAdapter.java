/*
 * Shows name/value rows for the floating window from a fixed list of FloatWindowDataBean items and
 * reports taps to the listener as the row position via onStatus. Each bind first resets the title
 * style. It then highlights the first two rows in bold red when their URL is one of two fixed
 * addresses.
 */
package com.brabevel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;

public class FloatWindowAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public final Activity activity;
    public final LayoutInflater inflater;
    public final ArrayList<FloatWindowDataBean> items;

    public AccountCallback listener;

    public FloatWindowAdapter(Activity activity, ArrayList<FloatWindowDataBean> items, AccountCallback listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(MappingDerUtil.getResource(activity, "layout", "item_floating_window_detailed_layout"), parent, false);
        // The third argument is 3 here, against 1 in PayTypeAdapter and 2 in AccountAdapter.
        return new ItemViewHolder(activity, view, 3);
    }

    private void onItemClick(int position, View view) {
        listener.onStatus(position);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        holder.clickArea.setOnClickListener(view -> onItemClick(position, view));

        holder.titleText.setText(items.get(position).getName());
        holder.valueText.setText(items.get(position).getValue());
        // A recycled holder first gets the layout's plain style back.
        holder.titleText.setTypeface(Typeface.DEFAULT);
        // The plain color comes from the yy_text_primary color resource, looked up by name.
        holder.titleText.setTextColor(activity.getResources().getColor(MappingDerUtil.getResource(activity, "color", "yy_text_primary")));
        // Only rows 0 and 1 are checked; a matching URL further down keeps the plain style.
        if (position == 0 || position == 1) {
            if ("http://plat.example/welfare/".equals(items.get(position).getUrl())) {
                // This report is sent on every bind of such a row, so scrolling it back into view
                // sends it again.
                SdkCore.getInstance().reportHeartbeat();
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.titleText.setTextColor(Color.RED);
            } else if ("https://act.example/card".equals(items.get(position).getUrl())) {
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.titleText.setTextColor(Color.RED);
            }
        }
    }
}
