/*
 * Turns each statistics hook into a named report event with string parameters (register, pay, a
 * caller-given action name, or exit) and passes it to the stored ReportData. Nothing is sent until
 * init has run with reporting enabled.
 */
package com.brabevel.other.sdk;

import android.app.Activity;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.base.ReportData;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics provider that sends each statistic through the SDK's own report channel. It keeps
 * the ReportData only when init's boolean (reporting enabled) is true; otherwise every statistic
 * is dropped.
 */
public class JRTTSDK implements MWStatistics {

    private ReportData reportData;

    @Override
    public void init(Activity activity, boolean enabled, ReportData reportData, String... strings) {
        // Calling init again with false drops a ReportData that was kept earlier.
        this.reportData = enabled ? reportData : null;
    }

    @Override
    public void registered(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        send("register", params);
    }

    @Override
    public void pay(String name, String id, String callbackUrl, boolean success, int amount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("id", id);
        params.put("callback_url", callbackUrl);
        // The boolean and the amount are sent as text; for example, true and 600 become "true" and
        // "600".
        params.put("success", String.valueOf(success));
        params.put("amount", String.valueOf(amount));
        send("pay", params);
    }

    @Override
    public void action(String action, HashMap<String, Object> data) {
        HashMap<String, String> params = new HashMap<>();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                // Each value becomes its String.valueOf text, so a null value is sent as the text
                // null and the number 3 as 3.
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // A null data map still sends the event, just with no parameters.
        send(action, params);
    }

    @Override
    public void exitGame() {
        send("exit", new HashMap<>());
    }

    private void send(String event, HashMap<String, String> params) {
        if (reportData != null) {
            reportData.report(event, params);
        }
    }
}
