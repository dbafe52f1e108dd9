/*
 * Lists saved optional accounts in a RecyclerView, newest first. It loads them from PrefsStore
 * into a map plus a reversed key list that maps row positions to accounts. Tapping a row's select
 * area hands its AccountDataBean to the listener, and tapping delete removes it from PrefsStore
 * and reloads both structures. When the loaded set is empty, the listener's onOpened is called.
 */
package com.brabevel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class AccountAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public final Activity activity;
    public final LayoutInflater inflater;

    public AccountCallback listener;

    public ArrayList<String> keys;
    public LinkedHashMap<String, AccountDataBean> accounts;

    /**
     * Stays false while the constructor runs its first reload, so notifyDataSetChanged is only
     * sent on later reloads.
     */
    public boolean ready = false;

    public AccountAdapter(Activity activity, AccountCallback listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.listener = listener;
        reloadAccounts();

        ready = true;   // 初始化

    }

    private void onAccountSelected(int position, View view) {
        listener.onAccountInfo(accounts.get(keys.get(position)));
    }

    @Override
    public int getItemCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(MappingDerUtil.getResource(activity, "layout", "item_optional_account_layout"), parent, false);
        return new ItemViewHolder(activity, view, 2);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        holder.deleteButton.setOnClickListener(view -> onAccountDeleted(position, view));
        holder.selectArea.setOnClickListener(view -> onAccountSelected(position, view));

        holder.accountText.setText(keys.get(position));

    }

    private void onAccountDeleted(int position, View view) {
        PrefsStore.removeOptionalAccount(keys.get(position));
        reloadAccounts();
    }

    public final void reloadAccounts() {
        accounts = PrefsStore.getOptionalAccounts();

        // 因为使用的是LinkedHashMap，因此此处可以按照添加顺序逆序回来。
        keys = new ArrayList<>();
        keys.addAll(accounts.keySet());
        // Example: accounts added as A, B, C are shown as C, B, A.
        Collections.reverse(keys);

        // 构造期间不通知刷新
        if (ready) {
            notifyDataSetChanged();
        }

        // Fires after the constructor's first load too, and again whenever deleting the last
        // account leaves the map empty.
        if (accounts.size() == 0 && listener != null) {
            listener.onOpened();
        }

    }
}
