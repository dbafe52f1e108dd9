/*
 * Robolectric tests for the login dialog's phone SMS login, SMS password reset and IWXAPI-based
 * login. openLogin starts the accepted app, opens the dialog and ticks the agreement. SMS codes
 * are read back from the server by mobile and purpose ("login" or "modify"). awaitLogin treats a
 * login as done once the dialog has closed and the game script carries that account's oauthToken.
 */
package com.brabevel.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.brabevel.LoginDialog;
import com.brabevel.PrefsStore;
import com.brabevel.games.wxapi.WXEntryActivity;
import com.brabevel.host.GameServer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneWechatTest {
    /**
     * An 11-digit number; the format test drops one digit to get a refusal.
     */
    private static final String MOBILE = "13800138000";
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
    public void phoneIconSwitchesToSmsLoginWhichLogsInAndSavesTheMobile() throws Exception {
        openLogin();
        dialog.phoneIconView.performClick();
        // The phone icon toggles between the phone and account pages and changes its own picture
        // each time.
        assertPage(true, R.mipmap.yy_user_login_icon);
        // With no number entered, the login button keeps this background; entering a number
        // changes it, as checked below.
        assertEquals(R.mipmap.login_button_background, resId(dialog.loginButton.getBackground()));
        dialog.phoneIconView.performClick();
        assertPage(false, R.mipmap.phone);
        dialog.phoneIconView.performClick();
        TestEnv.agree(dialog);
        dialog.phoneLoginEdit.setText(MOBILE);
        assertEquals(R.mipmap.yy_try_the_game, resId(dialog.loginButton.getBackground()));
        TestEnv.click(dialog, "获取验证码");
        // Requesting a code starts a 60 s countdown on the button and disables it.
        assertEquals("60s", dialog.phoneSmsCodeButton.getText().toString());
        assertFalse(dialog.phoneSmsCodeButton.isEnabled());
        TestEnv.await(() -> env.server.smsCode(MOBILE, "login") != null);
        // Advancing the main looper by 60 seconds runs the countdown out and re-enables the
        // button.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(dialog.phoneSmsCodeButton.isEnabled());
        dialog.loginCodeEdit.setText(env.server.smsCode(MOBILE, "login"));
        TestEnv.click(dialog, "登录");
        awaitLogin(MOBILE);
        // The mobile is saved as an account keyed by the number.
        assertNotNull(PrefsStore.getOptionalAccounts().get(MOBILE));
    }

    @Test
    public void smsLoginRefusesAWrongLengthAndAWrongCodeAndHidesWechatWhenOff() throws Exception {
        openLogin();
        // wechatStatus isn't set to 1 here, so the icon is GONE.
        assertEquals(View.GONE, dialog.wxIconView.getVisibility());
        dialog.phoneIconView.performClick();
        TestEnv.agree(dialog);
        // Ten digits are refused locally with a toast and no request, so the later count of
        // user/sms is 1 and the button stays enabled.
        dialog.phoneLoginEdit.setText("1380013800");
        TestEnv.click(dialog, "获取验证码");
        assertEquals("手机格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.phoneSmsCodeButton.isEnabled());
        dialog.phoneLoginEdit.setText(MOBILE);
        TestEnv.click(dialog, "获取验证码");
        TestEnv.await(() -> env.server.smsCode(MOBILE, "login") != null);
        assertEquals(1, env.server.count("user/sms"));
        // Picks a code that differs from the one sent: 111111 if the real one is 000000, otherwise
        // 000000.
        dialog.loginCodeEdit.setText("000000".equals(env.server.smsCode(MOBILE, "login")) ? "111111" : "000000");
        TestEnv.click(dialog, "登录");
        TestEnv.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertFalse(env.js().contains("LoginCallBack("));
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndOnlyTheNewOneWorks() throws Exception {
        GameServer.Account a = env.server.addAccount("player1", "old111");
        // The reset finds the account through this mobile.
        a.mobile = MOBILE;
        openLogin();
        TestEnv.click(dialog, "忘记密码");
        assertEquals(View.VISIBLE, dialog.resetPasswordLayout.getVisibility());
        dialog.phoneNumberEdit.setText(MOBILE);
        TestEnv.click(dialog, "获取验证码");
        TestEnv.await(() -> env.server.smsCode(MOBILE, "modify") != null);
        dialog.newPasswordEdit.setText("new222");
        dialog.verificationCodeEdit.setText(env.server.smsCode(MOBILE, "modify"));
        TestEnv.click(dialog, "确定");
        // A successful reset also logs player1 in.
        awaitLogin("player1");

        // Login is opened again and the dialog is returned to the account page, where the old
        // password must now be refused.
        CocosFun.login();
        TestEnv.idle();
        dialog.findViewById(R.id.iv_return1).performClick();
        TestEnv.agree(dialog);
        dialog.userNameEdit.setText("player1");
        dialog.passwordEdit.setText("old111");
        TestEnv.click(dialog, "登录");
        TestEnv.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        dialog.passwordEdit.setText("new222");
        TestEnv.click(dialog, "登录");
        // Splitting on "LoginCallBack(" gives more than two parts only when the text holds it at
        // least twice: once from the reset, once from this login.
        TestEnv.await(() -> env.js().split("LoginCallBack\\(").length > 2);
    }

    @Test
    public void wechatIconSendsAnAuthRequestAndItsCodeLogsIn() throws Exception {
        env.server.wechatStatus = 1;
        openLogin();
        assertEquals(View.VISIBLE, dialog.wxIconView.getVisibility());
        IWXAPI real = dialog.wxApi;
        List<BaseReq> sent = new ArrayList<>();
        // A dynamic proxy wraps the real API so every call still reaches it, while the argument of
        // each sendReq is recorded.
        dialog.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (p, m, args) -> {
                    if (m.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return m.invoke(real, args);
                });
        dialog.wxIconView.performClick();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode123";
        // The response carries the request's state. The entry activity passes the code on and
        // finishes.
        resp.state = ((SendAuth.Req) sent.get(0)).state;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // The server names the account wx_ followed by the code.
        awaitLogin("wx_wxcode123");
        assertEquals("wechat", env.server.last("user/wechat").data.getString("type"));
    }

    private void openLogin() {
        env.startAccepted();
        dialog = TestEnv.openLogin();
        TestEnv.agree(dialog);
    }

    private void assertPage(boolean phone, int icon) {
        assertEquals(phone, dialog.phoneLoginBox.isShown());
        assertEquals(!phone, dialog.userLoginBox.isShown());
        assertEquals(icon, resId(dialog.phoneIconView.getDrawable()));
    }

    private static int resId(Drawable d) {
        // Reads which drawable resource the shadow built the drawable from.
        return shadowOf(d).getCreatedFromResId();
    }

    private void awaitLogin(String name) {
        TestEnv.await(() -> !dialog.isShowing() && env.server.accounts.containsKey(name)
                && env.js().contains("LoginCallBack(\"" + env.server.accounts.get(name).oauthToken + "\""));
    }
}
