package com.brabevel.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevel.ApiConfig;
import com.brabevel.DeviceInfo;
import com.brabevel.LoginDialog;
import com.brabevel.SdkCore;
import com.brabevel.host.GameServer;
import com.brabevel.yysdk.BrabeVel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test support: a fresh server and fresh SDK singletons per test, the game's script output, waiting on the main looper. */
public class TestEnv {
    public GameServer server;
    public ActivityController<SecActivity> controller;
    public SecActivity activity;
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream realOut;

    /** Starts the stand-in server (customise it with {@code settings} before the app starts). */
    public GameServer startServer() throws Exception {
        server = GameServer.start();
        SdkCore.instance = new SdkCore();
        DeviceInfo.instance = new DeviceInfo();
        DeviceInfo.firstRun = true;
        ApiConfig.retryCount = 0;
        Global.isSwitchAccount = false;
        Field isInit = BrabeVel.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(BrabeVel.getInstance(), false);
        realOut = System.out;
        System.setOut(new PrintStream(new TeeStream(realOut, out), true, "UTF-8"));
        return server;
    }

    /** Creates SecActivity as Android does and waits until the init answer has been handled. */
    public SecActivity startApp() {
        controller = Robolectric.buildActivity(SecActivity.class).setup();
        activity = controller.get();
        await(() -> server.count("sdk/init") > 0 && SdkCore.getInstance().initialized || ShadowDialog.getLatestDialog() != null);
        return activity;
    }

    /** Starts the app, accepts the privacy dialog when it shows and waits for init to finish. */
    public SecActivity startAccepted() {
        startApp();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing() && !SdkCore.getInstance().initialized) {
            click(privacy, "同意");
        }
        await(() -> SdkCore.getInstance().initialized);
        return activity;
    }

    public void stop() {
        if (realOut != null) {
            System.setOut(realOut);
        }
        if (server != null) {
            server.stop();
        }
    }

    /** What the game's script received through the engine bridge. */
    public String js() {
        try {
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper a little while, for requests whose answer changes nothing visible. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the login dialog as the game does (unless it shows already) and waits until it shows. */
    public static LoginDialog openLogin() {
        if (SdkCore.getInstance().loginDialog == null || !SdkCore.getInstance().loginDialog.isShowing()) {
            CocosFun.login();
        }
        await(() -> SdkCore.getInstance().loginDialog != null && SdkCore.getInstance().loginDialog.isShowing());
        return SdkCore.getInstance().loginDialog;
    }

    /** Ticks the agreement box by its text unless it is ticked. */
    public static void agree(LoginDialog dialog) {
        if (!dialog.loginPrivacyBox.isChecked()) {
            click(dialog, "我已阅读并同意");
        }
    }

    /** Account login through the login dialog; waits until the dialog closes. */
    public static void accountLogin(String name, String password) {
        LoginDialog dialog = openLogin();
        dialog.userNameEdit.setText(name);
        dialog.passwordEdit.setText(password);
        dialog.loginPrivacyBox.setChecked(true);
        dialog.loginButton.performClick();
        await(() -> !dialog.isShowing());
    }

    /** Clicks the view showing exactly this text in the dialog. */
    public static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view with text " + text);
        }
        view.performClick();
        idle();
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Everything the dialog's window shows as text. */
    public static String text(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static class TeeStream extends java.io.OutputStream {
        private final PrintStream a;
        private final ByteArrayOutputStream b;

        TeeStream(PrintStream a, ByteArrayOutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
