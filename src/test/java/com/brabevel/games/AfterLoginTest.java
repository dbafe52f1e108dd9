/*
 * Robolectric tests for what happens between a successful account login and the game receiving its
 * login callback: the real-name form, the exit prompt shown when that form is closed, the
 * after-login image popup and the floating welfare button. Each test starts a local GameServer
 * through TestEnv and sets switches such as realNameForce, realNameDisplay or popupAfterLogin
 * before starting the SDK. A login counts as having reached the game when the game's JavaScript
 * log contains LoginCallBack with the account's oauth token.
 */
package com.brabevel.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevel.ExitDialog;
import com.brabevel.SdkCore;
import com.brabevel.TipDialog;
import com.brabevel.host.GameServer;
import com.brabevel.yysdk.activity.PayActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {
    /**
     * A new TestEnv per test; setUp starts its server and tearDown stops it.
     */
    private final TestEnv env = new TestEnv();

    @Before
    public void setUp() throws Exception {
        env.startServer();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static SdkCore core() {
        return SdkCore.getInstance();
    }

    /** Account login through the game's call and the login dialog. */
    private GameServer.Account login(String name) {
        // Reuses an account a test already created, for example one marked verified, rather than
        // replacing it; new accounts get the fixed password.
        GameServer.Account account = env.server.accounts.containsKey(name) ? env.server.accounts.get(name)
                : env.server.addAccount(name, "pw123456");
        TestEnv.accountLogin(name, "pw123456");
        return account;
    }

    private boolean gameLoggedIn(GameServer.Account account) {
        // Matches the token as a quoted JSON string, so only a callback carrying this account's
        // token counts.
        return env.js().contains("LoginCallBack(" + JSONObject.quote(account.oauthToken));
    }

    private TipDialog form(String id) {
        // Relies on the login having already opened the SDK's shared real-name dialog; the name is
        // fixed and only the ID number varies.
        TipDialog form = core().realNameVerifier;
        assertTrue(form.isShowing());
        form.nameEdit.setText("张三");
        form.idCardEdit.setText(id);
        TestEnv.click(form, "提交");
        return form;
    }

    @Test
    public void realNameFormVerifiesTheUserAndLetsTheGameIn() {
        env.startAccepted();
        GameServer.Account account = login("rn_user");
        // Login alone must not reach the game while the real-name form is pending.
        assertFalse(gameLoggedIn(account));
        TipDialog form = form("11010519491231002X");
        TestEnv.await(() -> !form.isShowing());
        assertTrue(account.verified);
        // Checks that the submitted ID reached the server's user/realname endpoint unchanged.
        assertEquals("11010519491231002X", env.server.last("user/realname").data.optString("id_card"));
        assertTrue(gameLoggedIn(account));
    }

    @Test
    public void invalidIdNumberKeepsTheFormAndTheGameOut() {
        env.startAccepted();
        GameServer.Account account = login("rn_bad");
        TipDialog form = form("12345");
        // Waits for the error toast before checking that the form, the account and the game are
        // all unchanged.
        TestEnv.await(() -> "身份证号码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(form.isShowing());
        assertFalse(account.verified);
        assertFalse(gameLoggedIn(account));
    }

    @Test
    public void closingTheFormWithForceOffersOnlyExit() {
        env.startAccepted();
        GameServer.Account account = login("rn_force");
        // The server forces real-name by default, so closing the form brings up an exit prompt
        // instead of a login.
        TestEnv.click(core().realNameVerifier, "关闭");
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        assertTrue(TestEnv.text(exit).contains("未实名不可进入游戏,是否退出游戏？"));
        // Cancelling the exit prompt leaves the player neither exited nor logged in.
        TestEnv.click(exit, "取消");
        assertFalse(exit.isShowing());
        assertFalse(gameLoggedIn(account));
    }

    @Test
    public void closingTheFormWithoutForceLogsIn() {
        // Turning force off before startup makes the close button let the player in.
        env.server.realNameForce = 0;
        env.startAccepted();
        GameServer.Account account = login("rn_free");
        TestEnv.click(core().realNameVerifier, "关闭");
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertTrue(gameLoggedIn(account));
    }

    @Test
    public void verifiedUserSeesNoForm() {
        env.startAccepted();
        // Marking the account verified before login is what skips the form.
        env.server.addAccount("rn_done", "pw123456").verified = true;
        GameServer.Account account = login("rn_done");
        assertFalse(core().realNameVerifier.isShowing());
        assertTrue(gameLoggedIn(account));
    }

    @Test
    public void afterLoginPopupShowsTheConfiguredImages() {
        // Real-name display is turned off so the popup is the first thing shown after login.
        env.server.realNameDisplay = 0;
        env.server.popupAfterLogin = Arrays.asList(env.server.url("/img/a.png"), env.server.url("/img/b.png"));
        env.startAccepted();
        GameServer.Account account = login("pop_user");
        Dialog popup = core().popupDialog;
        assertTrue(popup.isShowing());
        ViewGroup images = core().popupDialog.imageBox;
        assertEquals(2, images.getChildCount());
        TestEnv.await(() -> ((ImageView) images.getChildAt(0)).getDrawable() != null
                && ((ImageView) images.getChildAt(1)).getDrawable() != null);
        // b.png must have been requested from the server exactly once.
        assertEquals(1, env.server.count("img/b.png"));
        TestEnv.click(popup, "关闭");
        assertFalse(popup.isShowing());
        assertTrue(gameLoggedIn(account));
    }

    @Test
    public void floatButtonShowsOnceAndOpensTheSdkList() {
        env.server.realNameDisplay = 0;
        env.startAccepted();
        login("float_user");
        // Logging in twice with an account switch in between checks that the float button is not
        // added a second time.
        CocosFun.SwithAccountLogin();
        login("float_user2");
        View root = env.activity.getWindow().getDecorView();
        // Counts every TextView under the decor view whose text is exactly that string.
        assertEquals(1, count(root, "福利"));
        TestEnv.find(root, "福利").performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        TestEnv.await(() -> TestEnv.find(list.getWindow().getDecorView(), "每日礼包") != null);
        String text = TestEnv.text(list);
        assertTrue(text.contains("客服中心\n在线客服\n福利中心\n每日礼包"));
        // Waits until the server has seen exactly one heartbeat before clicking through the list.
        TestEnv.await(() -> env.server.count("user/heartbeat") == 1);
        ((View) TestEnv.find(list.getWindow().getDecorView(), "客服中心").getParent()).performClick();
        // The service center entry starts PayActivity with the agreement page URL rather than
        // opening a dialog.
        Intent started = shadowOf(env.activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(env.server.url("/wap/agreement/index.html"), started.getStringExtra("url"));
    }

    private static int count(View view, String text) {
        // Depth-first count: a node adds 1 when it is a TextView whose text equals the target,
        // plus the counts of all its children.
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }
}
