/*
 * Robolectric tests for the payment flow started from the game: order creation, the pay dialog and
 * its type list, PayActivity's web page, status checks, and the real-name gate before ordering.
 * login() logs the payer in with real-name display off and then turns it on, so only the payment
 * meets the real-name step. pay() starts one fixed order through BrabeVel and appends each
 * callback to events, and watchLoading adds loading-dialog show and dismiss marks to the same log.
 * Tests compare that log against an exact sequence and read what the GameServer received.
 */
package com.brabevel.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brabevel.ItemViewHolder;
import com.brabevel.LoadingDialog;
import com.brabevel.PrefsStore;
import com.brabevel.SdkCore;
import com.brabevel.host.GameServer;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final TestEnv env = new TestEnv();
    /**
     * Each entry ends in ';', so the whole sequence can be compared as one string.
     */
    private final StringBuilder events = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        env.startServer();
    }

    @After
    public void tearDown() {
        // This static flag would otherwise carry over into later tests.
        SdkCore.debugMode = false;
        env.stop();
    }

    private static SdkCore core() {
        return SdkCore.getInstance();
    }

    private void login(boolean verified) {
        env.startAccepted();
        // Real-name display is off during login so it completes without the verifier; it is then
        // set to 1 so the next pay meets it.
        env.server.realNameDisplay = 0;
        // verified decides whether the server treats the payer as already real-name verified.
        env.server.addAccount("payer", "pw123456").verified = verified;
        TestEnv.accountLogin("payer", "pw123456");
        env.server.realNameDisplay = 1;
    }

    private void pay() {
        // These values match the fields of the game JSON in
        // payFromTheGameScriptOrdersWhatTheGameSent: server s3/srv3, role r7/hero, goods g60/gems,
        // amount 6, order cp-1, level 12 and extend ext.
        BrabeVel.getInstance().pay("s3", "srv3", "r7", "hero", "g60", "gems", "6", "cp-1", 12, "ext", new PayStatusCallBack() {
            @Override
            public void paySuccessful() {
                events.append("paySuccessful;");
            }

            @Override
            public void payFailed() {
                events.append("payFailed;");
            }

            @Override
            public void closePay() {
                events.append("closePay;");
            }
        });
    }

    private void watchLoading() {
        core().loadingDialog.setOnShowListener(d -> events.append("loading;"));
        core().loadingDialog.setOnDismissListener(d -> events.append("loaded;"));
    }

    private LoadingDialog payDialog() {
        // Also waits for row 1 of the pay-type list, because the rows exist only once the adapter
        // has laid them out.
        TestEnv.await(() -> core().payDialog.isShowing() && row(1) != null);
        return core().payDialog;
    }

    private static ItemViewHolder row(int i) {
        // Returns null while the row at that adapter position isn't laid out.
        return (ItemViewHolder) core().payDialog.payTypeList.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void payFromTheGameScriptOrdersWhatTheGameSent() throws Exception {
        login(true);
        watchLoading();
        CocosFun.Pay("{\"cpOrderId\":\"cp-1\",\"amount\":\"6\",\"goodsId\":\"g60\",\"goodsName\":\"gems\",\"roleId\":\"r7\","
                + "\"roleName\":\"hero\",\"serverId\":\"s3\",\"serverName\":\"srv3\",\"level\":12,\"extendParams\":\"ext\"}");
        payDialog();
        // The loading dialog was shown once and dismissed once before the pay dialog appeared.
        assertEquals("loading;loaded;", events.toString());
        // Exactly one real-name status check comes before the order.
        assertEquals(1, env.server.count("user/realname_status"));
        JSONObject sent = env.server.last("pay/order").data;
        // Key and expected-value pairs, read two at a time below. Each field the game sent must
        // reach pay/order under the server's name, so goodsId g60 becomes product_id g60 and level
        // 12 the string "12".
        String[] expected = {"amount", "6", "product_id", "g60", "product_name", "gems", "role_id", "r7", "role_name", "hero",
                "server_id", "s3", "server_name", "srv3", "cp_order_id", "cp-1", "level", "12", "extend", "ext"};
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], sent.get(expected[i]).toString());
        }
        // The dialog's text must include the order id the server returned.
        assertTrue(TestEnv.text(core().payDialog).contains(env.server.lastOrderId()));
    }

    @Test
    public void payJsonWithoutAFieldStartsNoPay() {
        env.startAccepted();
        // This JSON lacks the goods, role and server fields, so nothing starts: no real-name check
        // and no dialog.
        CocosFun.Pay("{\"cpOrderId\":\"cp-1\",\"amount\":\"6\"}");
        TestEnv.settle();
        assertEquals(0, env.server.count("user/realname_status"));
        assertFalse(core().payDialog.isShowing());
    }

    @Test
    public void payDialogOpensTheCheckedTypeAndClosesWithClosePay() {
        login(true);
        pay();
        LoadingDialog dialog = payDialog();
        // The first type is preselected. Clicking row 1 moves the check there, so only one row is
        // checked at a time.
        assertTrue(row(0).checkBox.isChecked());
        assertFalse(row(1).checkBox.isChecked());
        row(1).payItem.performClick();
        assertFalse(row(0).checkBox.isChecked());
        assertTrue(row(1).checkBox.isChecked());
        TestEnv.click(dialog, "立即支付");
        Intent started = shadowOf(env.activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        // The page URL carries row 1's type and the server's order id.
        assertEquals(env.server.url("/pay/page?type=wechat&order_id=" + env.server.lastOrderId()), started.getStringExtra("url"));
        // Closing reports only closePay, with neither success nor failure.
        TestEnv.click(dialog, "关闭");
        assertFalse(dialog.isShowing());
        assertEquals("closePay;", events.toString());
    }

    @Test
    public void payPageClosesOnAppUrlOnItsScriptsCloseAndOnReturn() throws Exception {
        String url = env.server.url("/pay/page?type=alipay");
        ActivityController<PayActivity> page = Robolectric.buildActivity(PayActivity.class, intent(url)).setup();
        assertFalse(page.get().isFinishing());
        assertEquals(url, shadowOf(page.get().webView).getLastLoadedUrl());
        // The page exposes a JavaScript interface named WapJs. Calling its Close method by
        // reflection, as page script would, finishes the activity.
        Object wapJs = shadowOf(page.get().webView).getJavascriptInterface("WapJs");
        wapJs.getClass().getMethod("Close").invoke(wapJs);
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertFalse(SdkCore.debugMode);
        // A page that is paused and resumed finishes on resume. A URL with an app scheme finishes
        // at once.
        assertTrue(Robolectric.buildActivity(PayActivity.class, intent(url)).setup().pause().resume().get().isFinishing());
        assertTrue(Robolectric.buildActivity(PayActivity.class, intent("alipays://platformapi/startapp")).setup().get().isFinishing());
    }

    private static Intent intent(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("url", url);
    }

    @Test
    public void finishedPayAsksTheStatusUnpaidThenPaid() {
        // With these settings, a confirmed payment is followed by a pay report event and the
        // after_pay popup.
        env.server.adReport = 1;
        env.server.popupAfterPay = Collections.singletonList(env.server.url("/img/after_pay.png"));
        login(true);
        pay();
        // The first order is still unpaid on the server, so the status check ends in payFailed.
        TestEnv.click(payDialog(), "已完成支付");
        TestEnv.await(() -> events.length() > 0);
        assertEquals("payFailed;", events.toString());
        assertEquals(env.server.lastOrderId(), env.server.last("pay/status").data.optString("order_id"));
        pay();
        LoadingDialog dialog = payDialog();
        // The second order is marked paid before its status check.
        assertTrue(env.server.markPaid(env.server.lastOrderId()));
        TestEnv.click(dialog, "已完成支付");
        TestEnv.await(() -> events.toString().endsWith("paySuccessful;") && core().popupDialog.isShowing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("after_pay", core().popupDialog.key);
        TestEnv.await(() -> payReport() != null);
        assertEquals("6", payReport().optString("amount"));
    }

    private JSONObject payReport() {
        // The requests are copied into an array before scanning, since the server may still be
        // adding to the list. Returns the params of the first request whose event is pay.
        for (GameServer.Request r : env.server.requests.toArray(new GameServer.Request[0])) {
            if ("pay".equals(r.data.optString("event"))) {
                return r.data.optJSONObject("params");
            }
        }
        return null;
    }

    @Test
    public void realNameOnPayBlocksTheOrderOnlyWhenForced() {
        // An unverified payer meets the verifier on pay. While realNameForce keeps its initial
        // value, closing the verifier blocks the order with a toast and closePay.
        login(false);
        pay();
        TestEnv.await(() -> core().realNameVerifier.isShowing());
        TestEnv.click(core().realNameVerifier, "关闭");
        assertEquals("购买需要实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals("closePay;", events.toString());
        TestEnv.settle();
        assertEquals(0, env.server.count("pay/order"));
        // With realNameForce at 0, closing the verifier lets the order go ahead, and the pay
        // dialog opens.
        env.server.realNameForce = 0;
        pay();
        TestEnv.await(() -> core().realNameVerifier.isShowing());
        TestEnv.click(core().realNameVerifier, "关闭");
        payDialog();
        assertEquals(1, env.server.count("pay/order"));
    }

    @Test
    public void failedCheckStillOrdersAndAnOrderErrorClosesTheLoading() {
        login(false);
        // Revoking the token makes the real-name check fail, yet the order is still placed.
        env.server.revokeToken(PrefsStore.getToken());
        pay();
        TestEnv.click(payDialog(), "关闭");
        assertEquals(1, env.server.count("pay/order"));
        // With the server stopped the order request fails. The loading dialog is still dismissed
        // and no pay dialog opens.
        env.server.stop();
        watchLoading();
        pay();
        TestEnv.await(() -> events.toString().endsWith("loading;loaded;"));
        assertFalse(core().payDialog.isShowing());
    }
}
