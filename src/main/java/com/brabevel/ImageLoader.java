/*
 * Loads a URL's image into an ImageView. Each call starts its own thread, downloads the bytes with
 * HttpURLConnection, decodes them with BitmapFactory and posts the bitmap to the main looper. A
 * failure at any step makes download return null, so the view keeps whatever it showed before.
 * Each call downloads again, and two calls on the same view may finish in either order.
 */
package com.brabevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载：后台线程下载并解码，主线程设置到 ImageView。
 */
public class ImageLoader {

    /**
     * 加载 url 的图片到 imageView；url 为空时什么也不做，下载或解码失败时保持原图。
     */
    public static void load(Context context, ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The download runs off the main thread because Android forbids network access on the main
        // thread.
        new Thread(() -> {
            Bitmap bitmap = download(url);
            if (bitmap != null) {
                // Views must be changed on the main thread, so the bitmap is posted there through
                // a Handler on the main looper.
                new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
            }
        }, "ImageLoader").start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // With 10-second connect and read limits, a stalled server ends in an exception, so
            // download returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(true);
            // Any status other than 200 gives null, including a redirect that was not followed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                byte[] bytes = out.toByteArray();
                // decodeByteArray returns null for bytes that are not a decodable image, which
                // leaves the view unchanged.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // The connection is released on every path, including the early non-200 return.
                connection.disconnect();
            }
        }
    }
}
