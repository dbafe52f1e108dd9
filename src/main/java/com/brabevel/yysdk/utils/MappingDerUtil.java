package com.brabevel.yysdk.utils;

import android.content.Context;

/**
 * 按名称查找资源 id（在应用包名下）。
 */
public class MappingDerUtil {

    /**
     * @param type 资源类型，如 "id"、"layout"、"style"、"string"、"mipmap"
     * @param name 资源名
     * @return 资源 id，找不到时为 0
     */
    public static int getResource(Context context, String type, String name) {
        // Searches only the app's own package. Check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
