package com.brabevel.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.brabevel.LoginDialog;
import com.brabevel.PrefsStore;
import com.brabevel.host.GameServer;
import com.brabevel.yysdk.activity.PermissionsActivity;
import com.brabevel.yysdk.bean.AccountDataBean;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisitorTest {
    private final TestEnv env = new TestEnv();
    private LoginDialog dialog;

    @Before
    public void setUp() throws Exception {
        env.startServer().realNameDisplay = 0;
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void tryTheGameMakesAVisitorScreenshotsItOnGrantAndLogsIn() throws Exception {
        openLogin();
        TestEnv.click(dialog, "试玩游戏");
        await(1, "user/visitor");
        GameServer.Account visitor = env.server.accountByToken(PrefsStore.getRandomAccount());
        assertNotNull(visitor);
        assertTrue(env.js().contains("LoginCallBack(\"" + visitor.oauthToken + "\""));
        AccountDataBean saved = PrefsStore.getOptionalAccounts().get(visitor.name);
        assertEquals(visitor.password, saved.getPassword());

        answerPermission(true);
        File jpg = new File(Environment.getExternalStorageDirectory(), "Pictures/" + visitor.name + "账号密码.jpg");
        assertTrue(jpg.length() > 0);
        assertEquals("账号密码已截图", ShadowToast.getTextOfLatestToast());
        String result = TestEnv.text(ShadowDialog.getLatestDialog());
        assertTrue(result, result.contains("账号密码已截图") && result.contains(visitor.name) && result.contains(visitor.password));
    }

    @Test
    public void deniedStoragePermissionSkipsTheScreenshotButTheLoginCompletes() throws Exception {
        openLogin();
        TestEnv.click(dialog, "试玩游戏");
        await(1, "user/visitor");
        assertTrue(env.js().contains("LoginCallBack("));
        answerPermission(false);
        assertEquals("无权限，未能截图账号密码", ShadowToast.getTextOfLatestToast());
        assertTrue(TestEnv.text(ShadowDialog.getLatestDialog()).contains("无权限，未能截图账号密码"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Pictures").exists());
    }

    @Test
    public void savedVisitorLogsInWithItsToken() throws Exception {
        GameServer.Account a = env.server.addAccount("yk123456", "111111");
        openLogin();
        PrefsStore.setRandomAccount(a.accessToken);
        TestEnv.click(dialog, "试玩游戏");
        TestEnv.await(() -> env.js().contains("LoginCallBack(\"" + a.oauthToken + "\""));
        assertEquals(a.accessToken, env.server.last("user/token_login").data.getString("token"));
        assertEquals(0, env.server.count("user/visitor"));
    }

    @Test
    public void refusedVisitorTokenMakesANewVisitorUnlessChosenFromSavedAccounts() throws Exception {
        env.startAccepted();
        GameServer.Account chosen = env.server.addAccount("chosen", "222222");
        PrefsStore.saveOptionalAccount(new AccountDataBean("chosen", "", chosen.accessToken));
        env.server.revokeToken(chosen.accessToken);
        showLogin();
        chooseSavedAccount("chosen");
        TestEnv.agree(dialog);
        TestEnv.click(dialog, "登录");
        TestEnv.await(() -> env.server.count("user/token_login") == 1 && env.server.last("user/token_login").code > 0);
        TestEnv.settle();
        assertEquals(chosen.accessToken, env.server.last("user/token_login").data.getString("token"));
        assertEquals(0, env.server.count("user/visitor"));
        assertTrue(dialog.isShowing());

        int visitors = 0;
        for (int code : new int[] {1101, 1102, 1103}) {
            GameServer.Account old = env.server.addAccount("old" + code, "111111");
            env.server.revokeToken(old.accessToken);
            env.server.tokenErrorCode = code;
            showLogin();
            PrefsStore.setRandomAccount(old.accessToken);
            TestEnv.click(dialog, "试玩游戏");
            await(++visitors, "user/visitor");
            assertEquals(code, env.server.last("user/token_login").code);
            assertEquals("重新生成新账号", ShadowToast.getTextOfLatestToast());
            assertNotNull(env.server.accountByToken(PrefsStore.getRandomAccount()));
        }
    }

    private void openLogin() {
        env.startAccepted();
        showLogin();
    }

    private void showLogin() {
        CocosFun.login();
        dialog = TestEnv.openLogin();
        TestEnv.agree(dialog);
    }

    private void await(int n, String path) {
        TestEnv.await(() -> env.server.count(path) == n && env.server.last(path).code == 0
                && !dialog.isShowing() && env.js().split("LoginCallBack\\(").length > n);
        TestEnv.idle();
    }

    /** Answers the storage request as Android would, through the started PermissionsActivity. */
    private void answerPermission(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(env.activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, intent.getStringExtra("permission"));
        PermissionsActivity pa = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(pa).getLastRequestedPermission();
        if (grant) {
            shadowOf(app).grantPermissions(req.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(req.requestedPermissions);
        }
        pa.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        TestEnv.idle();
        assertTrue(pa.isFinishing());
    }

    /** Opens the saved-accounts drop-down with the name field's mark and picks the row showing name. */
    private void chooseSavedAccount(String name) {
        View edit = dialog.userNameEdit;
        edit.layout(0, 0, 600, 80);
        float x = edit.getWidth() - 10;
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 40, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 40, 0));
        TestEnv.idle();
        assertTrue(dialog.optionalAccountPopup.isShowing());
        View root = dialog.optionalAccountPopup.getContentView();
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 800);
        View row = TestEnv.find(root, name);
        assertNotNull(row);
        ((View) row.getParent()).performClick();
        TestEnv.idle();
    }
}
