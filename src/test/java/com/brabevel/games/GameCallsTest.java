/*
 * Robolectric tests for calls a game makes into the SDK after startup: role reports, action
 * reports, exit, server notices and hand-offs from a channel plugin. Some tests register a
 * recording Channel with YYChannels ahead of BrabeVelChannel. They then drive the SDK through
 * CocosFun or BrabeVel and check both what the channel recorded and what the local GameServer
 * received. Server reports are found by scanning the request log for sdk/report entries with a
 * matching event, polled with TestEnv.await because they may arrive after the call returns.
 */
package com.brabevel.games;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.brabevel.NoticeDialog;
import com.brabevel.PrefsStore;
import com.brabevel.SdkCore;
import com.brabevel.host.GameServer;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.BrabeVelChannel;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.IGmTopupCallback;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.LoginDataCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.constant.FunctionType;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * Role JSON for the role tests; level is a string here but reaches the channel as an int.
     * extendParams reaches the channel only on role creation, yet every server report carries it
     * as extend.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"S One\",\"level\":\"7\",\"extendParams\":\"ext\"}";
    private final TestEnv env = new TestEnv();

    @Before
    public void setUp() throws Exception {
        env.startServer();
        // Real-name display is off for every test here, so no real-name form comes between a login
        // and the game.
        env.server.realNameDisplay = 0;
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void roleReportsReachChannelThenServer() throws Exception {
        env.startAccepted();
        Channel ch = channel();
        CocosFun.creatingRole(ROLE);
        CocosFun.LoginRole(ROLE);
        CocosFun.LevelLog(ROLE);
        // Channel calls are checked right after the calls return, in call order, before any server
        // check.
        assertEquals(List.of("role_create s1 S One r1 Hero 7 ext", "role_login s1 S One r1 Hero 7", "role_level s1 S One r1 Hero 7"), ch.calls);
        for (String type : new String[]{"role_create", "role_login", "role_level"}) {
            TestEnv.await(() -> report(type) != null);
            // Each report's params carry the same role fields, with extend present for all three
            // events.
            assertEquals("s1 S One r1 Hero 7 ext", join(report(type).getJSONObject("params"), "server_id", "server_name", "role_id", "role_name", "level", "extend"));
        }
    }

    @Test
    public void roleReportsBeforeInitOrWithoutAFieldSendNothing() {
        // The channel is attached before init, so the first role call shows that nothing is
        // forwarded before startAccepted.
        Channel ch = channel();
        CocosFun.creatingRole(ROLE);
        env.startAccepted();
        // Renaming roleName to name removes a required field, and the login role report must then
        // be skipped entirely.
        CocosFun.LoginRole(ROLE.replace("\"roleName\"", "\"name\""));
        // settle rather than await, since the check is that nothing arrives.
        TestEnv.settle();
        assertTrue(ch.calls.isEmpty());
        assertNull(report("role_create"));
        assertNull(report("role_login"));
    }

    @Test
    public void actionReportReachesServerWithCpUid() throws Exception {
        env.startAccepted();
        String uid = login();
        CocosFun.actionReport();
        TestEnv.await(() -> report("mj_package_code") != null);
        // The params pair the fixed test value 123 with the logged-in uid as cp_uid.
        assertEquals("123 " + uid, join(report("mj_package_code").getJSONObject("params"), "test", "cp_uid"));
    }

    @Test
    public void actionReportWithReportingOffSendsNothing() {
        // With the server's reportResult set to "0", the action report must not be sent.
        env.server.reportResult = "0";
        env.startAccepted();
        CocosFun.actionReport();
        TestEnv.settle();
        assertNull(report("mj_package_code"));
    }

    @Test
    public void exitCancelGoesOnConfirmReportsAndExits() {
        env.startAccepted();
        SdkCore core = SdkCore.getInstance();
        CocosFun.exit();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(TestEnv.text(d).contains("是否退出游戏？"));
        TestEnv.click(d, "取消");
        // Cancelling closes the dialog without finishing the activity.
        assertFalse(d.isShowing() || env.activity.isFinishing());
        boolean[] exited = {false};
        // Calling exit directly through BrabeVel must show a new prompt while the heartbeat is
        // still scheduled.
        BrabeVel.getInstance().exit(() -> exited[0] = true);
        Dialog d2 = ShadowDialog.getLatestDialog();
        assertTrue(d2 != d && d2.isShowing() && core.heartbeatHandler.hasCallbacks(core.heartbeatTask));
        // System.exit is turned into a SecurityException so the confirm path can be observed
        // without ending the test JVM; every other permission check passes.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException();
            }
        });
        try {
            // Confirm runs the game's callback and finishes the activity before reaching
            // System.exit, which throws here.
            assertThrows(SecurityException.class, () -> TestEnv.click(d2, "确定"));
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(exited[0] && env.activity.isFinishing());
        // Confirming also cancels the pending heartbeat.
        assertFalse(core.heartbeatHandler.hasCallbacks(core.heartbeatTask));
        TestEnv.await(() -> report("exit") != null);
    }

    @Test
    public void openNoticeShowsDialogAndOkLetsEnter() {
        env.startAccepted();
        int[] entered = {0};
        // The enter callback must wait until the notice is dismissed.
        BrabeVel.getInstance().serverCanEnter("s1", "S One", () -> entered[0]++);
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(TestEnv.text(d).contains(env.server.noticeText));
        // The notice request carries the server id and name passed to serverCanEnter.
        assertEquals("s1 S One", join(env.server.last("server/notice").data, "server_id", "server_name"));
        assertEquals(0, entered[0]);
        TestEnv.click(d, "确定");
        assertFalse(d.isShowing());
        assertEquals(1, entered[0]);
    }

    @Test
    public void closedOrFailedNoticeLetsEnterAtOnce() {
        env.server.noticeOpen = false;
        env.startAccepted();
        int[] entered = {0};
        BrabeVel.getInstance().serverCanEnter("s1", "S One", () -> entered[0]++);
        // With the notice switched off, the callback fires without any dialog.
        TestEnv.await(() -> entered[0] == 1);
        // Stopping the server makes the notice request fail, which must also let the player in.
        env.server.stop();
        BrabeVel.getInstance().serverCanEnter("s1", "S One", () -> entered[0]++);
        TestEnv.await(() -> entered[0] == 2);
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
    }

    @Test
    public void channelHandOnsReachChannelAndServer() {
        env.startAccepted();
        Channel ch = channel();
        // openGMStore is forwarded to the channel even with a null function type.
        BrabeVel.getInstance().openGMStore(null, env.activity, new IGmTopupCallback() {
        });
        assertEquals(List.of("gm"), ch.calls);
        CocosFun.login();
        // Channel login data goes to user/channel_login; the server answers with an account named
        // ch_ plus the channel uid, and that account's token then reaches the game.
        ch.login.loginData("u77", "chtok", "{\"x\":1}");
        TestEnv.await(() -> env.js().contains("LoginCallBack("));
        assertTrue(env.js().contains(JSONObject.quote(env.server.accounts.get("ch_u77").oauthToken)));
        assertEquals("u77 chtok {\"x\":1}", join(env.server.last("user/channel_login").data, "uid", "token", "data"));
        UserDataBean[] handed = new UserDataBean[1];
        // The four-argument form hands the resulting user to the callback and stores the access
        // token in PrefsStore.
        ch.login.loginData("ch-556", "chtoken-10", "{}", new LoginDataCallBack() {
            @Override
            public void onLoginData(UserDataBean u) {
                handed[0] = u;
            }
        });
        TestEnv.await(() -> handed[0] != null);
        assertEquals("ch_ch-556", handed[0].getName());
        assertEquals(env.server.accounts.get("ch_ch-556").accessToken, PrefsStore.getToken());
        TestEnv.await(() -> env.js().contains(JSONObject.quote(env.server.accounts.get("ch_ch-556").oauthToken)));
        // A pay verification with code 1 posts to pay/verify and ends in a payment success toast.
        ch.login.verificationData(1, "receipt");
        TestEnv.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 receipt", join(env.server.last("pay/verify").data, "code", "data"));
    }

    /**
     * optString gives an empty string for a missing key, so a missing field shows up as a gap in
     * the joined text rather than as an exception.
     */
    private static String join(JSONObject o, String... keys) {
        List<String> values = new ArrayList<>();
        for (String k : keys) {
            values.add(o.optString(k));
        }
        return String.join(" ", values);
    }

    /**
     * Returns the first matching request, walking the request list while holding its monitor.
     */
    private JSONObject report(String event) {
        synchronized (env.server.requests) {
            for (GameServer.Request r : env.server.requests) {
                if (r.path.equals("sdk/report") && event.equals(r.data.optString("event"))) {
                    return r.data;
                }
            }
        }
        return null;
    }

    private String login() {
        // Waits for the game's login callback before returning the uid the server assigned.
        String uid = env.server.addAccount("p1", "pw1").uid;
        TestEnv.accountLogin("p1", "pw1");
        TestEnv.await(() -> env.js().contains("LoginCallBack("));
        return uid;
    }

    private static Channel channel() {
        Channel ch = new Channel();
        YYChannels.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
        YYChannels.getInstance().addYyChannels(ch);
        YYChannels.getInstance().addYyChannels(BrabeVelChannel.getInstance());
        return ch;
    }

    /**
     * Records forwarded role and GM calls as space-joined strings and keeps the last login
     * callback, so a test can act as the channel by calling that callback.
     */
    private static class Channel implements MWChannels {
        final List<String> calls = new ArrayList<>();
        LoginCallBack login;

        public void login(Activity a, LoginCallBack cb) {
            login = cb;
        }

        /**
         * Payment and account switching are accepted but not recorded.
         */
        public void pay(String a, String b, String c, String d, String e, String f, String g, String h, int i, String j, UserDataBean k, PayStatusCallBack l) {
        }

        public void switchAccountLogin() {
        }

        public void creatingRole(String s, String sn, String r, String rn, int level, String ext) {
            // The level is written as text, so 7 becomes "7".
            calls.add(String.join(" ", "role_create", s, sn, r, rn, "" + level, ext));
        }

        public void loginRole(String s, String sn, String r, String rn, int level) {
            calls.add(String.join(" ", "role_login", s, sn, r, rn, "" + level));
        }

        public void levelLog(String s, String sn, String r, String rn, int level) {
            calls.add(String.join(" ", "role_level", s, sn, r, rn, "" + level));
        }

        public void openGMStore(FunctionType t, Activity a, IGmTopupCallback cb) {
            calls.add("gm");
        }
    }
}
