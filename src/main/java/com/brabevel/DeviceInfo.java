/*
 * Collects device, network and app identifiers into one shared singleton and hands them to
 * XDataBean for reporting. attachActivity must run first: it stores the activity that every loader
 * uses and, once per process, reads the asset config, package data and emulator flag. init does
 * nothing until PrefsStore reports the protocol accepted. It then loads the Android ID, MAC,
 * telephony IDs (through a permission callback), user agent (on the UI thread) and network info.
 * The remote config callback triggers reportDeviceInfo. Getters turn null identity fields into ""
 * and null config fields into "0".
 */
package com.brabevel;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.webkit.WebView;

import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.XDataBean;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 在各个游戏的工程里，对工程方便使用的设备信息及配置信息
 */
public class DeviceInfo implements PermissionHelper.PermissionCallback{

    /**
     * Static, and no method here assigns it; reportDeviceInfo sends whatever value it holds at
     * report time.
     */
    public static String channel="";
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    public static DeviceInfo instance =new DeviceInfo();
    public String sdkVersion ="1.7.6";  //sdk版本号
    public String imei="";              //国际移动设备标识，15位
    public String imsi ="";              //international mobile subscriber identity ,15位
    public Activity activity;           //当前activity
    public String packageName="";         //包名
    public  String versionName="";         //版本名称
    public String userAgent="";
    public String macAddress ="";        //mac地址，如果没在获取到，异常填空
    public String localIp ="";           //设备ip地址,获取不到的话异常填空
    public String oaid="";               //关键标识
    public String ipAddress ="";         //获取到的本地ip，非设备Ip
    public String gaid="";
    public String androidId ="";

    public String networkType ="";     //网络类型
    public String wifiIp ="";
    public String ssid ="";
    public int isEmulator =-1;        // 是否是模拟器

    public  String vId ="0";                    //视频红点Id,-
    public String pId ="0";                    //广告红点ID-
    public String statisticsAppId ="0";         //游戏应用ID,-
    public String statisticsAppName ="0";       //游戏名称-
    public String statisticsSerialNumber ="0";  //游戏序列号-
    public String txAppId="0";                  //腾讯广点通-
    public String adAppId ="0";                 //广告商的Id，csjAppId，csjAppKey-
    public String adAppKey ="0";
    public String rewardVideoAdId ="0";         //激励视频ID-
    //广告配置加信息

    public boolean initialized =false;


    /**
     * Static, so the one-time loads in attachActivity happen once per process, even when a later
     * activity replaces the stored one.
     */
    public static boolean firstRun = true;

    public static DeviceInfo getInstance(){
        return instance;
    }

    /**
     * Requires attachActivity to have run, since every loader below dereferences activity. Each
     * call after the protocol is accepted runs all loaders again.
     */
    public void init() {
        initialized = PrefsStore.isProtocolStatus();
        if (!initialized) {
            return;
        }
        loadAndroidId();
        loadMacAddress(activity);
        // Telephony IDs are only requested for this channel; otherwise imei and imsi stay "".
        if(YYChannels.getInstance().isBrabeVelSDK()) {
            requestPhonePermission(activity);
        }
        // If the config callback runs before the loaders below finish, reportDeviceInfo sends
        // userAgent, networkType and wifiIp while they are still empty.
        loadRemoteConfig();
        loadUserAgent(activity);
        loadNetworkInfo();
    }

    public boolean isInitialized(){
        return initialized;
    }

    /**
     * The activity reference is replaced on every call, but the loaders below run only on the
     * first call in the process.
     */
    public void attachActivity(Activity activity){
        this.activity = activity;
        if (!firstRun) {
            return;
        }
        loadOtherConfig(activity);
        loadPackageName(activity);
        loadPackageInfo(activity);
        checkEmulator();
        firstRun = false;
    }

    public final void loadAndroidId() {
        androidId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);

        // A null setting or one shorter than 2 characters is replaced by the persisted random ID.
        if (null == androidId || androidId.length() < 2) {
            androidId = getOrCreateRandomId();
        }

    }

    /**
     * 取出 telephony 相关的 ID
     */
    public final void loadTelephonyIds() {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // From Android Q these calls are skipped, so imei and imsi keep their earlier values, ""
        // unless set before.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            imei = telephonyManager.getDeviceId();
            imsi = telephonyManager.getSubscriberId();
        }
    }

    /**
     * 加载网路类型 IPV4等
     */
    public void loadNetworkInfo(){
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Mobile is checked first, so with both connected the type is "4G" and wifiIp is not
            // touched. With neither connected, every field keeps its previous value. Any exception
            // is printed and swallowed.
            if(networkInfo!=null&&networkInfo.isConnected()){
                networkType="4G";
                // findIpv4Address can return null; getLocalIp maps that to "".
                localIp=findIpv4Address();
                System.out.println("本地ip-----"+ localIp);
            }else if(wifiNetworkInfo!=null && wifiNetworkInfo.isConnected()){
                networkType="WIFI";
                WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm.getConnectionInfo();
                int ip = wifiInfo.getIpAddress();
                // On Wi-Fi the address goes into wifiIp and localIp is cleared.
                localIp ="";
                wifiIp=intToIp(ip);
                ssid =wifiInfo.getSSID();
                System.out.println("wifi_ip地址为------"+ wifiIp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 判断是否为模拟器
     */
    public void checkEmulator() {

        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:" + "123456"));
        intent.setAction(Intent.ACTION_DIAL);
        // 没有可处理拨号的应用时视为模拟器
        boolean noDialer = intent.resolveActivity(activity.getPackageManager()) == null;
        boolean emulator;
        // A single match on fingerprint, model, serial, manufacturer, brand with device, product,
        // operator name or the missing dialer is enough to mark an emulator.
        if ((Build.FINGERPRINT.startsWith("generic")) || (Build.FINGERPRINT.toLowerCase().contains("vbox"))
                || (Build.FINGERPRINT.toLowerCase().contains("test-keys")) || (Build.MODEL.contains("google_sdk"))
                || (Build.MODEL.contains("Emulator")) || (Build.SERIAL.equalsIgnoreCase("android"))
                || (Build.MODEL.contains("Android SDK built for x86")) || (Build.MANUFACTURER.contains("Genymotion"))
                || ((Build.BRAND.startsWith("generic")) && (Build.DEVICE.startsWith("generic")))
                || ("google_sdk".equals(Build.PRODUCT)) ||
                ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                        .getNetworkOperatorName().toLowerCase().equals("android")
                || (noDialer)) {
            emulator = true;
        } else {
            emulator = false;
        }
        // isEmulator is 1 for a detected emulator and 0 otherwise. It stays -1
        // until attachActivity has run.
        if (emulator) {
            isEmulator=1;
        } else {
            isEmulator=0;
        }
    }


    /**
     * 加载配置
     */
    public final void loadRemoteConfig() {
        // The callback copies oaid, ipAddress and gaid from the reply and then reports.
        // reportDeviceInfo is called from nowhere else in this class.
        ConfigApi configApi = new ConfigApi(new ConfigApi.ConfigCallback() {
            @Override
            public void onConfigLoaded(ConfigModel configModel) {
                oaid =configModel.oaid;
                ipAddress =configModel.ipAddress;
                gaid =configModel.gaid;
                reportDeviceInfo();
            }


        });
       configApi.request(activity);

    }

    /**
     * Reuses the stored ID when it is longer than 5 characters. Otherwise it builds "r_" plus a
     * random double in [0, 1000000) plus the 10-digit timestamp, such as "r_123456.789…" followed
     * by digits, and stores it so later calls return the same value.
     */
    public final String getOrCreateRandomId() {
        String randomId;
        if (PrefsStore.getDeviceId().length() > 5) {
            randomId = PrefsStore.getDeviceId();
        } else {
            randomId = "r_" + Math.random() * 1000000 + getTimestamp();
            PrefsStore.setDeviceId(randomId);
        }
        return randomId;
    }


    public void reportDeviceInfo() {
        TimeZone tz = TimeZone.getDefault();
        StringBuilder sb = new StringBuilder();

        sb.append("TimeZone   ").append(tz.getDisplayName(false, TimeZone.SHORT));
        sb.append(" Timezon id :: ").append(tz.getID());

        String timeZone = sb.toString();
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        int percent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        ContentResolver resolver = activity.getContentResolver();
        // Stays -1 when the brightness setting cannot be read.
        int brightness=-1;
        try {
            brightness = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS);// 获得当前亮度
        } catch (Settings.SettingNotFoundException e) {
            LogUtil.e("亮度获取失败");
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;// 屏幕宽（像素，如：480px）
        int height = point.y;// 屏幕高（像素，如：800px）
        // Values are positional. Build.MODEL fills three parameters and the first supported ABI
        // fills one. Fields not yet loaded, such as imei before permission is granted, are sent as
        // "".
        XDataBean.getInstance().setData(SdkConfig.gameId,getDeviceUniqueId(), getImei(),getImsi(),getOaid(),getIpAddress(),
                getGaid(),getMacAddress(), Build.BRAND,Build.MODEL,Build.SUPPORTED_ABIS[0],androidId,Build.MODEL,
                Build.VERSION.RELEASE,sdkVersion,channel,getPackageName(),networkType,timeZone,percent,wifiIp,brightness,height,width,
                getUserAgent(),ssid,isEmulator,Build.MODEL,
                getVId(), getPId());
    }

    /**
     * Returns the first non-loopback IPv4 address over all interfaces in enumeration order, or
     * null when there is none or enumeration throws SocketException.
     */
    public String findIpv4Address() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (isIPv4) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtil.e("getLocalIpAddressException:%s", ex.toString());
        }
        return null;
    }



    public void loadMacAddress(Activity activity) {
        if (activity == null) {
            // getDeviceUniqueId skips this same placeholder value when choosing an identifier.
            macAddress = "02:00:00:00:00:00";
            return;
        }
        // Below M the address comes from WifiInfo. From M on, the wlan0/eth0 interface is read
        // first and WifiInfo is only the fallback when that yields null or "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = readMacAddress(activity);
        } else {
            macAddress = getWlanMacAddress();
            if(TextUtils.isEmpty(macAddress)){
                macAddress = readMacAddress(activity);
            }
        }

    }



    public void loadOtherConfig(Context context) {
        String jsonString = FileUtil.readAssetFile(context, "otherconfig.json");
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString throws on a missing key, so fields read before that key are updated and
            // the rest keep their previous values, "0" at first.
            vId=jsonObject.getString("vId");
            pId=jsonObject.getString("pId");
            statisticsAppId=jsonObject.getString("statisticsAppId");
            statisticsAppName=jsonObject.getString("statisticsAppName");
            statisticsSerialNumber=jsonObject.getString("statisticsSerialNumber");
            txAppId=jsonObject.getString("txAppId");
            adAppId=jsonObject.getString("adAppId");
            adAppKey=jsonObject.getString("adAppKey");
            rewardVideoAdId=jsonObject.getString("rewardVideoAdId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public final void loadPackageName(Activity activity) {
        packageName = activity.getPackageName();
    }


    public final void loadPackageInfo(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            // versionName stays "" if the package cannot be found.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(String... strings) {

    }

    @Override
    public void onPermissionsDenied(String... strings) {

    }

    /**
     * Loads imei and imsi once the phone-state permission is reported; the other two callbacks do
     * nothing.
     */
    @Override
    public void onPhoneStatePermission() {
        loadTelephonyIds();
    }

    public String getImei(){
        return imei == null?"":imei;
    }

    public String getImsi(){
        return imsi == null?"":imsi;
    }

    public String getMacAddress(){
        return macAddress == null?"":macAddress;
    }

    public String getLocalIp(){
        return localIp == null?"":localIp;
    }

    public String getOaid(){
        return oaid == null?"":oaid;
    }

    public String getUserAgent(){
        return userAgent == null?"":userAgent;
    }

    public String getIpAddress(){
        return ipAddress == null?"":ipAddress;
    }

    public String getGaid(){
        return gaid == null?"":gaid;
    }

    /**
     * 获取设备唯一标识id
     * 以imei 、mac地址、oaid、androidId、随机生成五种方式获取
     * @return 设备唯一标识id
     */
    public String getDeviceUniqueId() {
        // Picks the first usable ID in fixed order: imei, MAC (not the placeholder), oaid,
        // androidId, each needing more than 5 characters, then the persisted random ID. With imei
        // "" and the placeholder MAC, a 16-character oaid is returned.
        String deviceUniqueId="";
        if (imei != null && imei.length() > 5) {
            deviceUniqueId = imei;
        } else if (macAddress != null && macAddress.length() > 5 && !"02:00:00:00:00:00".equals(macAddress)) {
            deviceUniqueId = macAddress;
        } else if (oaid != null && oaid.length() > 5) {
            deviceUniqueId =oaid;
        }else  if(androidId!=null&&androidId.length() > 5){
            deviceUniqueId =androidId;
        }else {
            deviceUniqueId =getOrCreateRandomId();
        }
        return deviceUniqueId;
    }


    public String getPackageName(){
        return packageName == null?"":packageName;
    }

    /**
     * Unlike the other getters, returns null unchanged if the package reported no version name.
     */
    public String getVersionName(){
        return versionName;
    }

    /**
     * Config getters default to "0", matching the fields' initial values, rather than "".
     */
    public String getVId(){
        return vId == null?"0":vId;
    }

    public String getPId(){
        return pId == null?"0":pId;
    }

    public String getStatisticsAppId(){
        return statisticsAppId == null?"0":statisticsAppId;
    }

    public String getStatisticsAppName(){
        return statisticsAppName == null?"0":statisticsAppName;
    }

    public String getStatisticsSerialNumber(){
        return statisticsSerialNumber == null?"0":statisticsSerialNumber;
    }

    public String getTxAppId(){
        return txAppId == null?"0":txAppId;
    }

    public String getAdAppId(){
        return adAppId == null?"0":adAppId;
    }

    public String getAdAppKey(){
        return adAppKey == null?"0":adAppKey;
    }

    public String getRewardVideoAdId(){
        return rewardVideoAdId == null?"0":rewardVideoAdId;
    }

    public String getSdkVersion(){
        return sdkVersion;
    }

    public final void loadUserAgent(Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView must be created on the UI thread. userAgent is therefore filled in
                // asynchronously and may still be empty right after init returns. The WebView is
                // only read, then destroyed.
                WebView webView = new WebView(activity);
                userAgent = webView.getSettings().getUserAgentString();
                webView.destroy();
            }
        });
    }

    //根据权限动态加载IMEI信息
    public final void requestPhonePermission(Activity context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //低版本无需动态申请权限
            onPhoneStatePermission();
            return;
        }
        // From M the request goes through PermissionHelper, passing this instance whose
        // onPhoneStatePermission loads the IDs.
        PermissionHelper.requestPermission(context, Manifest.permission.READ_PHONE_STATE, 1);
        PermissionHelper.requestPermission(context, Manifest.permission.READ_PHONE_STATE, this);
    }



    public String getTimestamp() {
        // Keeps the first 10 digits of the millisecond clock, which are whole seconds while that
        // value has 13 digits.
        return String.valueOf(System.currentTimeMillis()).substring(0,10);
    }
    /**
     * 检测有没有某个权限
     * @param context :上下文
     * @param permission :权限
     * @return 有没有该权限
     */
    public static boolean hasPermission(Context context,String permission){
        if (null == context) {
            return false;
        }

        // From M, Context.checkSelfPermission is called through reflection, and any failure there
        // counts as not granted. Below M, the package manager is asked about this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            } catch (Throwable ignore) {
                return false;
            }
        } else {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        }
    }


    /**
     * 获取  MAC 地址
     */
    public static String readMacAddress(Context context){
        // Returns "" for a null context, a missing ACCESS_WIFI_STATE permission or any throwable;
        // otherwise it returns WifiInfo's value.
        if (null == context) {
            return "";
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            if(hasPermission(context,Manifest.permission.ACCESS_WIFI_STATE)){
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                return wifiInfo.getMacAddress();

            }

        } catch (Throwable ignore) {
        }
        return "";
    }


    public static String getWlanMacAddress() {
        String macAddress = null;
        StringBuilder buf = new StringBuilder();
        try {
            // Uses the first interface named wlan0 or eth0 in enumeration order and stops there,
            // even if it has no hardware address. Returns null when neither is found or anything
            // throws.
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while(enumeration.hasMoreElements()) {
                NetworkInterface nif = enumeration.nextElement();
                if("wlan0".equals(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null && macBytes.length != 0) {
                        for (byte b : macBytes) {
                            // Each byte becomes two upper-case hex digits and a colon; the
                            // trailing colon is removed, then the text is lower-cased. Bytes 0x0A,
                            // 0x1B give "0a:1b".
                            buf.append(String.format("%02X:",b));
                        }

                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        macAddress = buf.toString().toLowerCase(Locale.getDefault());
                    }
                    break;

                }
                if("eth0".equals(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null && macBytes.length != 0) {
                        for (byte b : macBytes) {
                            buf.append(String.format("%02X:",b));
                        }

                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        macAddress = buf.toString().toLowerCase(Locale.getDefault());
                    }
                    break;

                }

            }
        } catch (Throwable ignore) {
        }
        return macAddress;
    }


    public static String intToIp(int i) {

        // The lowest byte becomes the first octet: 0x0101A8C0 gives 192.168.1.1.
        return (i & 0xFF ) + "." +
                ((i >> 8 ) & 0xFF) + "." +
                ((i >> 16 ) & 0xFF) + "." +
                ( i >> 24 & 0xFF) ;
    }
}
