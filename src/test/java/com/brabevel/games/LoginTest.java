/*
 * Robolectric tests for the account login dialog: password login, registration, the saved-account
 * drop-down, agreement pages, account switching, refused credentials and the cap on saved
 * accounts. Each test starts a GameServer through TestEnv and drives the LoginDialog held by
 * SdkCore through its views. Results are checked in the server's recorded requests or in the
 * script text TestEnv collects for the game. A login counts as done when the LoginCallBack script
 * carries the account's oauthToken and the configured game id.
 */
package com.brabevel.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.ItemViewHolder;
import com.brabevel.LoginDialog;
import com.brabevel.PrefsStore;
import com.brabevel.SdkCore;
import com.brabevel.host.GameServer;
import com.brabevel.yysdk.bean.AccountDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final TestEnv env = new TestEnv();
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = env.startServer();
        // This is set before any login, so the server reports no real-name display during these
        // flows.
        server.realNameDisplay = 0;
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static LoginDialog dialog() {
        // This is null until the SDK has built the dialog, which
        // loginBeforeInitShowsTheLandscapeDialogAfterInit relies on.
        return SdkCore.getInstance().loginDialog;
    }

    /**
     * Builds the exact script line the game receives after a login: the token in double quotes,
     * then the game id in single quotes. For token T and id G this gives [js]
     * BrabeVelAndroidSDK.LoginCallBack("T",'G');
     */
    private String callback(String name) {
        return "[js] BrabeVelAndroidSDK.LoginCallBack(\"" + server.accounts.get(name).oauthToken + "\",'" + Config.Brabevel_gameId + "');";
    }

    private void awaitJs(String script) {
        // The whole collected script text is searched, so an earlier match from the same test also
        // counts.
        TestEnv.await(() -> env.js().contains(script));
    }

    /** Touches the account field's drop-down mark; returns the saved-account rows shown. */
    private List<ItemViewHolder> dropDown(LoginDialog d) {
        // The touch lands 2 px inside the field's right edge. Both DOWN and UP are sent so it
        // forms a complete tap, and the looper is idled before the popup is checked.
        float x = d.userNameEdit.getWidth() - 2;
        long t = SystemClock.uptimeMillis();
        d.userNameEdit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        d.userNameEdit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        TestEnv.idle();
        assertTrue(d.optionalAccountPopup.isShowing());
        return rows(d);
    }

    private List<ItemViewHolder> rows(LoginDialog d) {
        TestEnv.idle();
        // The popup's content view holds the RecyclerView as its first child. Only rows that are
        // laid out are collected, which matches what is on screen.
        ViewGroup rv = (ViewGroup) ((ViewGroup) d.optionalAccountPopup.getContentView()).getChildAt(0);
        List<ItemViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each row's holder is cast to ItemViewHolder to reach its text and buttons.
            rows.add((ItemViewHolder) ((RecyclerView) rv).getChildViewHolder(rv.getChildAt(i)));
        }
        return rows;
    }

    private static List<String> names(List<ItemViewHolder> rows) {
        List<String> names = new ArrayList<>();
        rows.forEach(r -> names.add(r.accountText.getText().toString()));
        return names;
    }

    @Test
    public void accountLoginClosesTheDialogAndGivesTheGameTheToken() {
        server.addAccount("alice", "pw123");
        env.startAccepted();
        LoginDialog d = TestEnv.openLogin();
        // In the default portrait setup, the dialog content isn't wrapped in a ScrollView; the
        // landscape test checks the opposite.
        assertFalse(((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0) instanceof ScrollView);
        TestEnv.accountLogin("alice", "pw123");
        awaitJs(callback("alice"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void loginBeforeInitShowsTheLandscapeDialogAfterInit() {
        // Only startApp is called, not startAccepted, so the dialog shown at start is still open.
        // No LoginDialog exists until its 同意 button is clicked, and the pending login then opens
        // one.
        env.startApp();
        CocosFun.login();
        TestEnv.idle();
        assertNull(dialog());
        TestEnv.click(ShadowDialog.getLatestDialog(), "同意");
        TestEnv.await(() -> dialog() != null && dialog().isShowing());
        // Under the land qualifier, the content is wrapped in a ScrollView.
        assertTrue(((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0) instanceof ScrollView);
    }

    @Test
    public void registerLogsInAndReportsTheRegistration() {
        env.startAccepted();
        LoginDialog d = TestEnv.openLogin();
        // The same label opens the registration page here and submits it on the third click below.
        TestEnv.click(d, "立即注册");
        assertTrue(d.userNameRegisteredLayout.isShown());
        // Ticks the agreement. Without it the action is refused with a toast, as
        // refusedLoginAndRegisterShowTheReasonAndKeepTheDialog shows.
        TestEnv.click(d, "我已阅读并同意");
        d.registeredUserNameEdit.setText("newbie");
        d.registeredPasswordEdit.setText("pw1");
        TestEnv.click(d, "立即注册");
        TestEnv.await(() -> !d.isShowing());
        awaitJs(callback("newbie"));
        // The request list is copied first so the stream doesn't walk a list the server may still
        // be adding to. The report must be the register event with ordinary_registration.
        TestEnv.await(() -> new ArrayList<>(server.requests).stream().anyMatch(r -> r.path.equals("sdk/report")
                && r.body.contains("\"register\"") && r.body.contains("ordinary_registration")));
    }

    @Test
    public void savedAccountsDropDownChoosesDeletesAndLogsInWithAToken() {
        GameServer.Account carol = server.addAccount("carol", "c");
        server.addAccount("alice", "pw123");
        env.startAccepted();
        // carol is stored straight into the saved accounts with her access token and an empty
        // password, so she is listed without logging in on this device.
        PrefsStore.saveOptionalAccount(new AccountDataBean("carol", "", carol.accessToken));
        LoginDialog d = TestEnv.openLogin();
        TestEnv.accountLogin("alice", "pw123");
        // Switching account reopens the dialog with alice saved as well; the newest login is
        // listed first.
        CocosFun.SwithAccountLogin();
        TestEnv.idle();
        List<ItemViewHolder> rows = dropDown(d);
        assertEquals(Arrays.asList("alice", "carol"), names(rows));
        // Choosing a saved row fills in the name and a cipher placeholder in place of a password,
        // then closes the popup.
        rows.get(1).selectArea.performClick();
        assertEquals("carol", d.userNameEdit.getText().toString());
        assertEquals(env.activity.getString(R.string.cipher_text), d.passwordEdit.getText().toString());
        assertFalse(d.optionalAccountPopup.isShowing());
        rows = dropDown(d);
        // Deleting a row removes it from the list; deleting the last one also hides the popup and
        // empties PrefsStore.
        rows.get(0).deleteButton.performClick();
        assertEquals(Arrays.asList("carol"), names(rows(d)));
        rows(d).get(0).deleteButton.performClick();
        assertFalse(d.optionalAccountPopup.isShowing());
        assertTrue(PrefsStore.getOptionalAccounts().isEmpty());
        // carol is chosen and no real password is typed, so login goes through user/token_login
        // with her saved token. Because a switch was started, the game receives SwitchAccount.
        d.loginButton.performClick();
        awaitJs("[js] cc.GameMgr.getSDKManager().SwitchAccount();");
        assertEquals(carol.accessToken, server.last("user/token_login").data.optString("token"));
    }

    @Test
    public void agreementLinksShowThePageAndReturnWhereTheyCameFrom() {
        env.startAccepted();
        LoginDialog d = TestEnv.openLogin();
        // Both agreement pages are served by the test server under this path: 《隐私政策》 loads
        // yis.html and 《用户协议》 loads index.html.
        String page = "https://127.0.0.1:" + server.port + "/wap/agreement/";
        TestEnv.click(d, "《隐私政策》");
        assertTrue(d.userAgreementLayout.isShown());
        assertEquals("隐私政策", d.agreementTitleView.getText().toString());
        assertEquals(page + "yis.html", shadowOf(d.agreementWebView).getLastLoadedUrl());
        // The return button goes back to the page the link came from: first the visitor login
        // layout, then the registration layout.
        d.findViewById(R.id.iv_return2).performClick();
        assertTrue(d.visitorLoginLayout.isShown());
        TestEnv.click(d, "立即注册");
        TestEnv.click(d, "《用户协议》");
        assertEquals("用户协议", d.agreementTitleView.getText().toString());
        assertEquals(page + "index.html", shadowOf(d.agreementWebView).getLastLoadedUrl());
        d.findViewById(R.id.iv_return2).performClick();
        assertTrue(d.userNameRegisteredLayout.isShown());
    }

    @Test
    public void switchAccountTellsTheGameAndLogsInAgain() {
        server.addAccount("alice", "pw123");
        server.addAccount("bob", "pw2");
        env.startAccepted();
        LoginDialog d = TestEnv.openLogin();
        TestEnv.accountLogin("alice", "pw123");
        CocosFun.SwithAccountLogin();
        TestEnv.idle();
        // The switch flag is set and the same dialog shows again, so the second login ends in
        // SwitchAccount.
        assertTrue(Global.isSwitchAccount);
        assertTrue(d.isShowing());
        TestEnv.accountLogin("bob", "pw2");
        awaitJs("[js] cc.GameMgr.getSDKManager().SwitchAccount();");
    }

    @Test
    public void refusedLoginAndRegisterShowTheReasonAndKeepTheDialog() {
        server.addAccount("alice", "pw123");
        env.startAccepted();
        LoginDialog d = TestEnv.openLogin();
        d.userNameEdit.setText("alice");
        d.passwordEdit.setText("wrong");
        // The first click is made without the agreement ticked, so it is refused locally with a
        // toast before any request.
        d.loginButton.performClick();
        assertEquals("需同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        TestEnv.click(d, "我已阅读并同意");
        d.loginButton.performClick();
        // The loading dialog shows while the request runs and must be dismissed once the server
        // refuses.
        assertTrue(SdkCore.getInstance().loadingDialog.isShowing());
        TestEnv.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SdkCore.getInstance().loadingDialog.isShowing());
        TestEnv.click(d, "立即注册");
        TestEnv.click(d, "我已阅读并同意");
        d.registeredUserNameEdit.setText("alice");
        d.registeredPasswordEdit.setText("x");
        TestEnv.click(d, "立即注册");
        // Registering a name that already exists is refused too; the dialog stays open and no
        // LoginCallBack reaches the game.
        TestEnv.await(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SdkCore.getInstance().loadingDialog.isShowing());
        assertTrue(d.isShowing());
        assertFalse(env.js().contains("LoginCallBack"));
    }

    @Test
    public void savedAccountsKeepTheFiveNewest() {
        env.startAccepted();
        LoginDialog d = TestEnv.openLogin();
        // Six accounts log in one after another, each followed by a switch so the dialog reopens
        // for the next. Only the five newest are kept, newest first, so u1 is dropped.
        for (int i = 1; i <= 6; i++) {
            server.addAccount("u" + i, "pw");
            TestEnv.accountLogin("u" + i, "pw");
            CocosFun.SwithAccountLogin();
            TestEnv.idle();
        }
        assertEquals(Arrays.asList("u6", "u5", "u4", "u3", "u2"), names(dropDown(d)));
    }
}
