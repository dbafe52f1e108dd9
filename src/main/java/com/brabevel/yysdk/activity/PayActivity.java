/*
 * Shows a payment page in a WebView and closes itself when the payment flow leaves or ends.
 * onCreate reads the url extra and exits at once unless it is http or https. It then enables
 * JavaScript and DOM storage, exposes a WapJs bridge whose Close method finishes the activity, and
 * loads the page. Web links inside the page stay in the WebView, and other schemes go to an
 * outside app. wx.tenpay.com addresses are loaded with a Referer header built from
 * ApiConfig.payHost. The paused flag makes the activity finish the next time it resumes after
 * being paused.
 */
package com.brabevel.yysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabevel.ApiConfig;
import com.brabevel.SdkCore;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends Activity {

    public WebView webView;
    public Activity activity;
    public String url="1";

    public final Map<String, String> headers = new HashMap<>();
    public boolean paused = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(this, "layout", "pay_layout"));
        activity = this;
        url = getIntent().getStringExtra("url");
        // A missing extra or a scheme other than http or https ends the activity before any view
        // is built or any page is loaded.
        if (!isWebUrl(url)) {
            finish();
            return;
        }

        initViews();

        SdkCore.debugMode = true;
        WebSettings webSettings = webView.getSettings();
// 启用 JavaScript
        webSettings.setJavaScriptEnabled(true);
// 禁用缩放功能
        webSettings.setSupportZoom(false);
// 不使用宽视口
        webSettings.setUseWideViewPort(false);
// 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
// 开启 DOM 存储 API 功能
        webSettings.setDomStorageEnabled(true);
        // Pages cannot read local files.
        webSettings.setAllowFileAccess(false);
        webView.canGoBack();
        // Page scripts call WapJs.Close() to shut the page.
        webView.addJavascriptInterface(new JsBridge() , "WapJs");


        if (url.contains("wx.tenpay.com")) {
            headers.put("Referer", "http://" + ApiConfig.payHost);
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }



        // This client decides navigations the page triggers; the initial loadUrl calls above do
        // not pass through shouldOverrideUrlLoading.
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same Referer rule as the first load; the shared headers map just has the same
                // entry written again.
                if (url.contains("wx.tenpay.com")) {
                    headers.put("Referer", "http://" + ApiConfig.payHost);
                    view.loadUrl(url, headers);
                    return true;
                }
                try {
                    // Web links stay in this WebView. Any other scheme is opened by an outside app
                    // through a browsable VIEW intent with its component and selector cleared.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        activity.startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    // If startActivity throws, for instance when no app handles the scheme, false
                    // lets the WebView try the URL itself.
                    return false;
                }
            }


        });





    }





    public class JsBridge {

        //关闭支付页面
        @JavascriptInterface
        public void Close() {
            activity.finish();
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Records that the activity went to the background, e.g. while an outside payment app was
        // opened.
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The debug flag set in onCreate holds only while the pay page is open.
        SdkCore.debugMode = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning after any pause, such as from an outside payment app, finishes the page
        // instead of showing it again.
        if (paused) {
            finish();
        }
    }


    public final void initViews() {

        webView = findViewById(MappingDerUtil.getResource(this, "id", "wv_pay"));
    }

    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }



}
