/*
 * Static helpers built around the activity held in App: version and signing-certificate strings,
 * toasts and clipboard access on short-lived worker threads, store, email, URL and app launching,
 * and installed-package queries. Every method that touches App needs SecActivity.onCreate to have
 * run first, because that is where App is set. Results come back as plain strings, or as a 0/1 int
 * for the package check.
 */
package com.brabevel.games;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Global {
    static boolean alInit = false;

    static boolean isSwitchAccount = false;
    /**
     * Set by SecActivity.onCreate and null until then, so any helper that reads it earlier throws
     * a NullPointerException.
     */
    static SecActivity App;
    /**
     * Builds a fixed JSON object with the keys ver and ver_code; the key order in the output
     * follows the HashMap and is not fixed.
     */
    public static String getVerInfo(){
        Map<String,Object> verJson = new HashMap<>();
        verJson.put("ver","1.0.1");
        verJson.put("ver_code",101);
        return new JSONObject(verJson).toString();
    }
    /**
     * The map is never filled, so both the logged string and the returned string are the empty
     * JSON object {}.
     */
    public static String getSystemInfo(){
        Map<String,Object> systemInfoJson = new HashMap<>();
        String jsonString = new JSONObject(systemInfoJson).toString();
        Log.d("test:",jsonString);
        return new JSONObject(systemInfoJson).toString();
    }

    /**
     * Returns the SHA-1 digest of the first signing certificate as uppercase hex with no
     * separators, 40 characters for the 20 digest bytes. It returns an empty string when the
     * package lookup or the digest algorithm fails.
     */
    public static String sHA1 () {
        String sign = "";
        try {
            PackageInfo info = App.getPackageManager().getPackageInfo(
                    App.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            byte[] publicKey = MessageDigest.getInstance("SHA1").digest(
                    cert);
            StringBuffer hexString = new StringBuffer();
            for (int j = 0; j < publicKey.length; j++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "FF" instead
                // of a sign-extended "FFFFFFFF".
                String appendString = Integer
                        .toHexString(0xFF & publicKey[j])
                        .toUpperCase(Locale.US);
                // toHexString drops leading zeros, so byte 0x0A becomes "A" and is padded to "0A"
                // to keep two characters per byte.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
            }
            sign = hexString.toString();
            Logs.d("获取SHA1", sign);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sign;
    }
    /**
     * Unlike sHA1, hex-encodes the whole first signing certificate rather than a digest of it, in
     * lowercase. The result is empty if the package lookup fails.
     */
    public static String getHex(){
        String certHex = "";
        try {
            final PackageInfo pcPackageInfo = App.getPackageManager()
                    .getPackageInfo(App.getPackageName(), PackageManager.GET_SIGNATURES);
            StringBuffer hexString = new StringBuffer();

            byte[] signatureData = pcPackageInfo.signatures[0].toByteArray();

            // Each byte widens to a sign-extended int here, so the mask below is what keeps -1 as
            // 255 ("ff").
            for (int b : signatureData) {
                int num = b & 0xFF;
                if (num < 16) {
                    hexString.append('0');
                }
                hexString.append(Integer.toHexString(num));
            }
            certHex = hexString.toString();


        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return certHex;
    }
    /**
     * Shared with the worker thread in showToast, which reads it when it runs instead of receiving
     * the text as an argument.
     */
    static String toastStr = "";
    static void showToast(String str){
        toastStr = str;
        System.out.print("这个是弹窗");
        // A Toast needs a Looper on its thread, so the worker prepares one. The loop ends once the
        // toast has had the time of a long toast to show and hide, and the thread with it.
        new Thread(){
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(App,toastStr, Toast.LENGTH_SHORT).show();
                new Handler(Looper.myLooper()).postDelayed(Looper.myLooper()::quitSafely, 3500);
                Looper.loop();
            }
        }.start();
    }
    /**
     * Carries the text to the worker thread in copy, read when that thread runs.
     */
    static String copyStr = "";

    /**
     * Puts str on the system clipboard as plain text with the label "Label", from a new thread.
     */
    static void copy(String str){
        copyStr = str;
        new Thread(){
            @Override
            public void run() {
                Looper.prepare();
                ClipboardManager cm = (ClipboardManager)App.getSystemService(App.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label",copyStr));
                // Quitting before loop() makes loop() return at once, so the thread ends as soon
                // as the clip is set.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Reads the first item of the current clip as text and shows it with showToast, and does
     * nothing when the clipboard has no clip. The text is not returned to the caller.
     */
    static void paste(){
        new Thread(){
            @Override
            public void run() {
                Looper.prepare();
                ClipboardManager cm = (ClipboardManager)App.getSystemService(App.CLIPBOARD_SERVICE);
                String paste_info = "";
                if(!cm.hasPrimaryClip()){
                    return;
                }else{
                    ClipData cd = cm.getPrimaryClip();
                    ClipDescription description = cm.getPrimaryClipDescription();
                    String label = description.getLabel().toString();
                    // coerceToText turns non-text items such as URIs or intents into a string, so
                    // the toast always receives text.
                    paste_info = cd.getItemAt(0).coerceToText(App).toString();
                    showToast(paste_info);
                    // Same early quit as in copy, so loop() returns straight away.
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }

            }
        }.start();
    }

    static void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Joins the names of all packages the package manager reports, each followed by a slash, for
     * example "a.b/c.d/". It returns an empty string when the list is null or empty.
     */
    public static String getAvilible() {
        PackageManager pManager = App.getPackageManager();
        String str = "";
        List<PackageInfo> packageInfo = pManager.getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                 str += packageInfo.get(i).packageName+"/";
            }
        }
        return str;
    }
    /**
     * Returns 1 when some installed package name equals str exactly, otherwise 0, scanning the
     * full list on each call.
     */
    public static int isAvilible(String str) {
        PackageManager pManager = App.getPackageManager();
        List<PackageInfo> packageInfo = pManager.getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                if(packageInfo.get(i).packageName.equals(str)) return 1;
            }
        }
        return 0;
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits matching apps to email clients; the subject and body
     * go as extras.
     */
    public static void sendEmail(String reciver, String title, String content){
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"+reciver));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        App.startActivity(intent);
    }

    public static void openApp(String appName){
        Intent intent = App.getPackageManager().getLaunchIntentForPackage(appName);
        // No launch intent when the package is not installed or has no launcher activity.
        if (intent != null) {
            App.startActivity(intent);
        }
    }

    /**
     * Starts a view intent for any URI string. Errors from startActivity reach the caller, since
     * none are caught here.
     */
    public static void openUrl(String urlStr){
        Uri uri = Uri.parse(urlStr);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        App.startActivity(intent);
    }
    /**
     * Prints each entry to standard output as "Key = k, Value = v", in the map's iteration order.
     */
    static void mapLog( Map<String, Object> map){
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            System.out
                    .println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
        }
    }

}
