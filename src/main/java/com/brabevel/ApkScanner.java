/*
 * Finds class names packed in the app's own APK files by opening each as a DexFile and matching
 * its entries against package prefixes. getApkPaths supplies the base APK and, from Lollipop on,
 * any split APKs. scanDexClasses walks every path and collects the matches into a set.
 */
package com.brabevel;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApkScanner {
    public static List<String> getApkPaths(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        List<String> paths = new ArrayList<>();
        paths.add(applicationInfo.sourceDir);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && applicationInfo.splitSourceDirs != null) {
            paths.addAll(Arrays.asList(applicationInfo.splitSourceDirs));
        }
        return paths;
    }

    /**
     * With no package names nothing matches and the set comes back empty; NameNotFoundException
     * from getApkPaths propagates to the caller.
     */
    public static Set<String> scanDexClasses(Application context, String... packageNames) throws PackageManager.NameNotFoundException {
        Set<String> classNames = new HashSet<>();

        List<String> paths = getApkPaths(context);

        for (String path : paths) {
            DexFile dexFile = null;
            try {
                dexFile = new DexFile(path);
                Enumeration<String> dexEntries = dexFile.entries();
                while (dexEntries.hasMoreElements()) {
                    String className = dexEntries.nextElement();
                    for (String packageName : packageNames) {
                        // Plain prefix test: "com.a" also matches "com.ab.Foo". The break stops
                        // checking further prefixes once one matches.
                        if (className.startsWith(packageName)) {
                            classNames.add(className);
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (dexFile != null) {
                    try {
                        dexFile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return classNames;
    }
}
