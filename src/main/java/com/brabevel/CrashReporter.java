/*
 * Handles uncaught exceptions by formatting the thread name and stack trace into text. It writes
 * the text to a file in the app's files directory whose name holds the current milliseconds, logs
 * it under a fixed tag, and then passes the same exception to the handler it wraps. If previous is
 * null, handling ends after the log.
 */
package com.brabevel;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * 全局未捕获异常处理：把堆栈写入应用 files 目录的 crash_<毫秒>.log 并打印，再交给之前的处理器。
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "BRABEVEL_SDK";

    private final Application application;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashReporter(Application application, Thread.UncaughtExceptionHandler previous) {
        this.application = application;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("Thread: " + thread.getName());
        throwable.printStackTrace(printWriter);
        // flush makes sure every line printed through the PrintWriter is in the StringWriter
        // before it is read.
        printWriter.flush();
        String trace = writer.toString();
        try {
            // getFilesDir is app-private storage, so writing the file needs no storage permission.
            File file = new File(application.getFilesDir(), "crash_" + System.currentTimeMillis() + ".log");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(trace.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Writing must never stop the hand-over to the previous handler.
            e.printStackTrace();
        }
        // The trace is logged even when the file write failed.
        Log.e(TAG, trace);
        if (previous != null) {
            // Calling the wrapped handler last means the earlier handler runs only after the trace
            // has been saved and logged.
            previous.uncaughtException(thread, throwable);
        }
    }
}
