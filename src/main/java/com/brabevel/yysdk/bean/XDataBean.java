/*
 * Collects one device-info record into a single shared map and pushes it to the SDK reporter as a
 * device_info event. A caller fills every field at once through setData, which overwrites all
 * thirty keys and then sends straight away. getHashMap hands out the same live map that later
 * setData calls keep overwriting. Sending copies each value as a string into a fresh map, so the
 * reporter never receives the boxed ints or the shared map itself.
 */
package com.brabevel.yysdk.bean;

import com.brabevel.SdkCore;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息上报数据（单例）。setData 填满后即发送设备上报。
 */
public class XDataBean {

    /**
     * Built eagerly when the class loads, so getInstance needs no lazy check or locking.
     */
    private static final XDataBean instance = new XDataBean();

    /**
     * Keys are the snake_case names used in the report; int fields are stored boxed and only
     * turned into strings at send time.
     */
    private final HashMap<String, Object> hashMap = new HashMap<>();

    private XDataBean() {
    }

    public static XDataBean getInstance() {
        return instance;
    }

    /**
     * 参数顺序与 DeviceInfo.reportDeviceInfo 一致，Build.MODEL 在第 10、13、28 位各传一次。
     */
    public void setData(String gameId, String deviceId, String imei, String imsi, String oaid, String ip,
                        String gaid, String mac, String brand, String model, String cpuAbi, String androidId,
                        String deviceType, String osVersion, String sdkVersion, String channel, String packageName,
                        String networkType, String timeZone, int battery, String wifiIp, int brightness,
                        int screenHeight, int screenWidth, String userAgent, String ssid, int isEmulator,
                        String deviceName, String vId, String pId) {
        hashMap.put("game_id", gameId);
        hashMap.put("device_id", deviceId);
        hashMap.put("imei", imei);
        hashMap.put("imsi", imsi);
        hashMap.put("oaid", oaid);
        hashMap.put("ip", ip);
        hashMap.put("gaid", gaid);
        hashMap.put("mac", mac);
        hashMap.put("brand", brand);
        hashMap.put("model", model);
        hashMap.put("cpu_abi", cpuAbi);
        hashMap.put("android_id", androidId);
        hashMap.put("device_type", deviceType);
        hashMap.put("os_version", osVersion);
        hashMap.put("sdk_version", sdkVersion);
        hashMap.put("channel", channel);
        hashMap.put("package_name", packageName);
        hashMap.put("network_type", networkType);
        hashMap.put("time_zone", timeZone);
        hashMap.put("battery", battery);
        hashMap.put("wifi_ip", wifiIp);
        hashMap.put("brightness", brightness);
        hashMap.put("screen_height", screenHeight);
        hashMap.put("screen_width", screenWidth);
        hashMap.put("user_agent", userAgent);
        hashMap.put("ssid", ssid);
        hashMap.put("is_emulator", isEmulator);
        hashMap.put("device_name", deviceName);
        hashMap.put("v_id", vId);
        hashMap.put("p_id", pId);
        // The report goes out even when some arguments are null; those keys still exist and are
        // sent as empty strings.
        sendReport();
    }

    public HashMap<String, Object> getHashMap() {
        return hashMap;
    }

    /**
     * 设备上报（4004，事件 device_info），值一律转为字符串，null 转为 ""。
     */
    private void sendReport() {
        // With no reporter yet, the fields stay stored but this call sends nothing; only a later
        // setData sends again.
        if (SdkCore.getInstance().reporter == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            // Example: battery 85 becomes "85", and a null oaid becomes an empty string.
            params.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        SdkCore.getInstance().reporter.report("device_info", params);
    }
}
