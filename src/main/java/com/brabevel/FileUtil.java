/*
 * Reads a whole asset file into a UTF-8 string by copying it through a 4 KB buffer into memory.
 * Any IOException, such as a missing asset, is printed and turned into an empty string.
 */
package com.brabevel;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具。
 */
public class FileUtil {

    /**
     * 读取 assets 下的文件（UTF-8），出错时返回 ""。
     */
    public static String readAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding only after all bytes are collected keeps multi-byte characters intact even
            // when a buffer read splits them.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
