/*
 * Robolectric tests for the game-facing helpers in CocosFun, Global, PermissionHelper and
 * ImageChooserActivity. They cover version and package info, signature digests, toasts and the
 * clipboard, started intents, installed-package checks, permission requests and the image picker
 * hand-off. setUp starts a TestEnv server and launches SecActivity, and tearDown stops both.
 * Intents the helpers start are read back from that activity's shadow through started().
 */
package com.brabevel.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.brabevel.ConfirmCallback;
import com.brabevel.ImagePicker;
import com.brabevel.PermissionHelper;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.activity.ImageChooserActivity;
import com.brabevel.yysdk.activity.PermissionsActivity;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest {
    private final TestEnv env = new TestEnv();
    /**
     * The activity returned by TestEnv.startApp; its shadow is where each started intent is
     * checked.
     */
    private SecActivity app;

    @Before
    public void setUp() throws Exception {
        env.startServer();
        app = env.startApp();
    }

    @After
    public void tearDown() {
        env.stop();
        // The ImagePicker singleton outlives a test, so the listener set in
        // imageChooserHandsResultOn is cleared to keep it out of later tests.
        ImagePicker.getInstance().setListener(null);
    }

    /**
     * Drains the shadow's queue of started intents and returns the newest one, or null if none was
     * started since the last drain. A first call therefore clears leftovers, so the next call sees
     * only what the step under test started.
     */
    private Intent started() {
        Intent i, last = null;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) last = i;
        return last;
    }

    @Test
    public void gameInfo() throws Exception {
        JSONObject ver = new JSONObject(CocosFun.getVerInfo());
        assertEquals("1.0.1", ver.getString("ver"));
        assertEquals(101, ver.getInt("ver_code"));
        // Exactly two keys are expected, so any extra field in the version JSON fails here.
        assertEquals(2, ver.length());
        assertEquals("{}", CocosFun.getSystemInfo());
        assertEquals(app.getPackageName(), CocosFun.getPackagName());
        assertEquals("1001", BrabeVel.getInstance().getVestId());
    }

    @Test
    public void signatureHashAndHex() throws Exception {
        // Arbitrary certificate bytes that include zero, a negative byte (0xFF) and the largest
        // positive byte, so both hex case and sign handling are exercised.
        byte[] cert = {1, 0x0A, (byte) 0xFF, 0x7F, 0x30};
        // Replaces the package's signatures in the shadow package manager so Global reads this one
        // certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(cert)};
        StringBuilder sha = new StringBuilder();
        // The expected value is the SHA-1 of the raw bytes as uppercase two-digit hex, so 0x0A
        // becomes "0A". getHex instead gives the raw bytes in lowercase, as in "010aff7f30".
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) sha.append(String.format("%02X", b));
        assertEquals(sha.toString(), Global.sHA1());
        assertEquals("010aff7f30", Global.getHex());
    }

    @Test
    public void toastCopyPaste() {
        Global.showToast("hi");
        TestEnv.await(() -> "hi".equals(ShadowToast.getTextOfLatestToast()));
        Global.copy("code42");
        ClipboardManager cm = app.getSystemService(ClipboardManager.class);
        TestEnv.await(() -> cm.hasPrimaryClip() && "code42".contentEquals(cm.getPrimaryClip().getItemAt(0).getText()));
        Global.paste();
        TestEnv.await(() -> "code42".equals(ShadowToast.getTextOfLatestToast()));
        // This clip holds only a URI and no text, so paste must show the item's URI string
        // instead.
        cm.setPrimaryClip(ClipData.newRawUri("Link", Uri.parse("https://e.x/p")));
        Global.paste();
        TestEnv.await(() -> "https://e.x/p".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void intentsStarted() {
        started();
        // An empty package name starts nothing.
        Global.launchAppDetail("", "m.k");
        assertNull(started());
        Global.launchAppDetail("a.b", "m.k");
        Intent i = started();
        assertEquals(Uri.parse("market://details?id=a.b"), i.getData());
        assertEquals("m.k", i.getPackage());
        Global.sendEmail("x@y.z", "t", "c");
        i = started();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto:x@y.z", i.getDataString());
        assertEquals("t", i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("c", i.getStringExtra(Intent.EXTRA_TEXT));
        Global.openUrl("https://e.x/");
        i = started();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://e.x/", i.getDataString());
        Global.openApp(app.getPackageName());
        // Opening this app's own package starts SecActivity.
        assertEquals(SecActivity.class.getName(), started().getComponent().getClassName());
        // A package that isn't installed starts nothing and doesn't throw.
        Global.openApp("not.installed");
        assertNull(started());
    }

    @Test
    public void installedPackages() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.other";
        shadowOf(app.getPackageManager()).installPackage(p);
        // The returned list holds this package followed by a slash. isAvilible gives 1 for the
        // exact name and 0 for a mere prefix.
        assertTrue(Global.getAvilible().contains("com.other/"));
        assertEquals(1, Global.isAvilible("com.other"));
        assertEquals(0, Global.isAvilible("com.oth"));
    }

    @Test
    public void permissionGrantedAndDenied() {
        String perm = android.Manifest.permission.CAMERA;
        List<String> seen = new ArrayList<>();
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, so the first pass
        // must reach onConfirm and the second onCancel.
        for (int grant : new int[]{0, -1}) {
            started();
            PermissionHelper.requestPermission(app, perm, "m", new ConfirmCallback() {
                public void onConfirm() { seen.add("ok"); }
                public void onCancel() { seen.add("no"); }
            });
            // PermissionsActivity is built from the very intent PermissionHelper started.
            ActivityController<PermissionsActivity> c = Robolectric.buildActivity(PermissionsActivity.class, started()).setup();
            ShadowActivity.PermissionsRequest req = shadowOf(c.get()).getLastRequestedPermission();
            assertArrayEquals(new String[]{perm}, req.requestedPermissions);
            // A full stop-and-restart cycle must not request again; the same request object is
            // still the last one recorded.
            c.pause().stop().restart().start().resume();
            assertSame(req, shadowOf(c.get()).getLastRequestedPermission());
            // The recreated instance makes no new request, yet it handles the result for the
            // original requestCode and finishes.
            Activity a = c.recreate().get();
            assertNull(shadowOf(a).getLastRequestedPermission());
            a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{grant});
            assertTrue(a.isFinishing());
        }
        assertEquals(List.of("ok", "no"), seen);
    }

    @Test
    public void imageChooserHandsResultOn() {
        List<Integer> seen = new ArrayList<>();
        // The listener records only the request code it is handed.
        ImagePicker.getInstance().setListener((req, res, data) -> seen.add(req));
        ImageChooserActivity a = Robolectric.buildActivity(ImageChooserActivity.class).setup().get();
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A result for an unrelated request code (7) is ignored, and the activity stays open.
        a.onActivityResult(7, Activity.RESULT_OK, null);
        assertFalse(a.isFinishing());
        // The real pick result reaches the listener with request code 100100, and the chooser then
        // finishes.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(List.of(100100), seen);
        assertTrue(a.isFinishing());
    }
}
