/*
 * Keeps app settings in one private SharedPreferences file behind static getters and setters:
 * token, device id, name, a random account, protocol and permission flags, and a short list of
 * recently used accounts. init must run first, because every method goes through the static
 * preferences or editor fields it sets. Setters share one editor and call apply, so changes are
 * visible at once and written to disk in the background. The account list is stored as one
 * ObjectSerializer string holding a LinkedHashMap keyed by account name.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brabevel.yysdk.bean.AccountDataBean;

import java.util.LinkedHashMap;

public class PrefsStore {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    //设置
    public static void init(Activity activity) {
        preferences = activity.getSharedPreferences("BrabeVelData", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static String getName() {
        return preferences.getString("name", "");
    }

    public static void setDeviceId(String deviceId) {
        editor.putString("deviceId", deviceId);
        editor.apply();
    }

    public static void setName(String name) {
        editor.putString("name", name);
        editor.apply();
    }

    public static void setRandomAccount(String name) {
        editor.putString("randomAccount", name);
        editor.apply();
    }

    public static void setRoleIdRedEnvelopeStatus(String status) {
        editor.putString("roleIdRedEnvelopeStatus", status);
        editor.apply();
    }

    public static void setToken(String token) {
        editor.putString("token", token);
        editor.apply();
    }

    public static String getToken() {
        return preferences.getString("token", "");
    }

    /**
     * The stored value defaults to empty, so passing an empty status returns true when nothing has
     * been saved.
     */
    public static boolean isRoleIdRedEnvelopeStatus(String status) {
        String str = preferences.getString("roleIdRedEnvelopeStatus", "");
        return str.equals(status);
    }

    public static String getDeviceId() {
        return preferences.getString("deviceId", "");
    }

    public static void setProtocolFirstShow(boolean isFirstShow) {
        editor.putBoolean("protocolFirstShow", isFirstShow);
        editor.apply();
    }

    public static LinkedHashMap<String, AccountDataBean> getOptionalAccounts() {
        LinkedHashMap<String, AccountDataBean> optionalAccountsMap;
        // Missing or undecodable text deserializes to null, which becomes a new empty map, so
        // callers never get null.
        Object optionalAccountsObj = ObjectSerializer.deserialize(preferences.getString("optionalAccount", ""));
        if (optionalAccountsObj == null) {
            optionalAccountsMap = new LinkedHashMap<>();
        } else {
            optionalAccountsMap = (LinkedHashMap<String, AccountDataBean>) optionalAccountsObj;
        }
        return optionalAccountsMap;
    }

    public static void setRegisterProtocolStatus(boolean status) {
        editor.putBoolean("registerProtocolStatus", status);
        editor.apply();
    }

    public static boolean isProtocolFirstShow() {
        // Defaults to true, so a fresh install reports first show; protocolStatus below defaults
        // to false instead.
        return preferences.getBoolean("protocolFirstShow", true);
    }

    public static boolean isProtocolStatus() {
        return preferences.getBoolean("protocolStatus", false);
    }

    public static String getRandomAccount() {
        return preferences.getString("randomAccount", "");
    }

    public static void saveOptionalAccount(AccountDataBean accountDataBean) {
        // Null beans and null or empty account names are ignored, and nothing is written.
        if (accountDataBean != null && accountDataBean.getAccount() != null && accountDataBean.getAccount().length() > 0) {
            LinkedHashMap<String, AccountDataBean> optionalAccountsMap = getOptionalAccounts();
            // Removing before putting moves an existing account to the end; on a plain re-put,
            // LinkedHashMap keeps the old position.
            optionalAccountsMap.remove(accountDataBean.getAccount());
            optionalAccountsMap.put(accountDataBean.getAccount(), accountDataBean);
            // Caps the list at five by evicting the first key in iteration order, which is the
            // least recently saved. Example: with A to E stored, saving F evicts A, while saving C
            // again moves C last and evicts nothing.
            if (optionalAccountsMap.size() > 5) {
                // 获取第一个元素的键
                String firstKey = optionalAccountsMap.entrySet().iterator().next().getKey();
                // 移除第一个元素
                optionalAccountsMap.remove(firstKey);
            }
            // If serialization fails this stores an empty string, which getOptionalAccounts reads
            // back as an empty list.
            editor.putString("optionalAccount", ObjectSerializer.serialize(optionalAccountsMap));
            editor.apply();
        }
    }

    public static boolean isPermissionStatus() {
        return preferences.getBoolean("permissionStatus", true);
    }

    public static void setProtocolStatus(boolean status) {
        editor.putBoolean("protocolStatus", status);
        editor.apply();
    }

    public static void removeOptionalAccount(String account) {
        LinkedHashMap<String, AccountDataBean> optionalAccountsMap = getOptionalAccounts();
        optionalAccountsMap.remove(account);
        editor.putString("optionalAccount", ObjectSerializer.serialize(optionalAccountsMap));
        editor.apply();
    }

    public static void setPermissionStatus(boolean status) {
        editor.putBoolean("permissionStatus", status);
        editor.apply();
    }
}
