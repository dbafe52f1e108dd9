// Host part (not app code): a Robolectric shadow of dalvik.system.DexFile. Robolectric cannot open
// the APK's dex, so this DexFile lists the classes compiled into the app (the class path entry that
// holds com.brabevel.ApkScanner: target/classes or a jar), as the dex would. Registered with
// `shadows=` in src/test/resources/robolectric.properties.
package com.brabevel.host;

import com.brabevel.ApkScanner;

import dalvik.system.DexFile;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Lists the app's compiled classes from the directory or jar that holds ApkScanner and caches one
 * sorted, unmodifiable list on the first request, so every DexFile gets the same names whatever
 * file name its constructor was given; unlike the real DexFile, neither constructor opens a file.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static List<String> classNames;

    /** DexFile(String): nothing to open. */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    /** DexFile(String) delegates here on the device; nothing to open either. */
    @Implementation
    protected void __constructor__(String fileName, ClassLoader loader,
                                   @ClassName("[Ldalvik.system.DexPathList$Element;") Object elements) {
    }

    /** Binary names of all classes compiled into the app. */
    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(appClassNames());
    }

    /**
     * Closes nothing, since neither constructor opened a file; the real DexFile releases its open
     * dex here.
     */
    @Implementation
    protected void close() {
    }

    public static synchronized List<String> appClassNames() {
        if (classNames == null) {
            List<String> names = new ArrayList<>();
            File root = appClassesLocation();
            try {
                if (root.isDirectory()) {
                    Path base = root.toPath();
                    try (Stream<Path> files = Files.walk(base)) {
                        files.filter(p -> p.toString().endsWith(".class"))
                                .forEach(p -> addName(names, base.relativize(p).toString().replace(File.separatorChar, '/')));
                    }
                } else {
                    try (JarFile jar = new JarFile(root)) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry e = entries.nextElement();
                            if (!e.isDirectory() && e.getName().endsWith(".class")) {
                                addName(names, e.getName());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot list the classes in " + root, e);
            }
            Collections.sort(names);
            classNames = Collections.unmodifiableList(names);
        }
        return classNames;
    }

    private static void addName(List<String> names, String relativePath) {
        String name = relativePath.substring(0, relativePath.length() - ".class".length()).replace('/', '.');
        if (!name.endsWith("module-info") && !name.endsWith("package-info") && !name.startsWith("META-INF")) {
            names.add(name);
        }
    }

    /** The directory or jar that holds the app's compiled classes. */
    private static File appClassesLocation() {
        try {
            CodeSource source = ApkScanner.class.getProtectionDomain().getCodeSource();
            if (source != null && source.getLocation() != null && "file".equals(source.getLocation().getProtocol())) {
                return new File(source.getLocation().toURI());
            }
            String resource = ApkScanner.class.getName().replace('.', '/') + ".class";
            URL url = ApkScanner.class.getClassLoader().getResource(resource);
            if (url == null) {
                throw new IllegalStateException(resource + " not found");
            }
            String s = url.toString();
            if (s.startsWith("jar:")) {
                // jar:file:/path/app.jar!/com/brabevel/ApkScanner.class
                String file = s.substring("jar:".length(), s.indexOf("!/"));
                return new File(new URL(file).toURI());
            }
            String dir = s.substring(0, s.length() - resource.length());
            return new File(new URL(dir).toURI());
        } catch (Exception e) {
            throw new IllegalStateException("cannot find the app's classes", e);
        }
    }
}
