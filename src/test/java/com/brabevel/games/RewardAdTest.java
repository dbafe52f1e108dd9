/*
 * Robolectric tests for rewarded video ads: the order sent for an ad, the ATSDK settings and
 * extras an ad is loaded with, the play report, callbacks to the game, preloading and failure
 * paths. setUp clears ATSDK's static fields so each test sees only what the SDK sets. ad() uses
 * field() to reach, by reflection, the ATRewardVideoAd in the first MultiAdDispatcher provider,
 * which lets tests read its listener and local extras. recorder() logs each game callback into
 * events.
 */
package com.brabevel.games;

import static org.junit.Assert.*;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.brabevel.DeviceInfo;
import com.brabevel.MultiAdDispatcher;
import com.brabevel.SdkCore;
import com.brabevel.host.GameServer;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {
    /**
     * Every field the game sends for an ad; level is a string here.
     */
    private static final String AD = "{\"cpOrderId\":\"cp9\",\"goodsId\":\"g1\",\"goodsName\":\"Gems\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
            + "\"serverId\":\"s1\",\"serverName\":\"S One\",\"level\":\"7\",\"extendParams\":\"ext\"}";
    private final TestEnv env = new TestEnv();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        env.startServer();
        env.server.realNameDisplay = 0;
        // These are static and would otherwise keep values from an earlier test.
        ATSDK.appId = ATSDK.appKey = ATSDK.channel = null;
        ATSDK.customMap = new HashMap<>();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void gameJsonOrdersLoadsShowsAndReportsThePlay() throws Exception {
        env.startAccepted();
        String uid = login();
        CocosFun.showRewardVideoAd(AD);
        TestEnv.await(() -> playReport() != null);
        JSONObject o = env.server.last("ad/order").data;
        // Each game field must reach ad/order under the server's name, such as cpOrderId to
        // cp_order_id. The values are joined with spaces so one comparison covers them all.
        assertEquals("cp9 g1 Gems r1 Hero s1 S One 7 ext", String.join(" ", o.getString("cp_order_id"), o.getString("goods_id"),
                o.getString("goods_name"), o.getString("role_id"), o.getString("role_name"), o.getString("server_id"),
                o.getString("server_name"), o.getString("level"), o.getString("extend")));
        assertEquals("a0000000000001 0123456789abcdef0123456789abcdef", ATSDK.appId + " " + ATSDK.appKey);
        JSONObject play = playReport().getJSONObject("params");
        assertEquals("net_b0000000000001", play.getString("network_placement_id"));
        // The play report names the placement and an order id that the server recorded as an ad
        // order.
        String order = play.getString("order_id");
        assertEquals("ad", env.server.orders.get(order).type);
        // The logged-in uid goes to customMap user_id. The server's mediaExt is used both as
        // customMap channel and as ATSDK.channel.
        assertEquals(uid + " " + env.server.mediaExt + " " + env.server.mediaExt, ATSDK.customMap.get("user_id") + " " + ATSDK.customMap.get("channel") + " " + ATSDK.channel);
        // The ad's localExtra carries the uid plus a JSON string whose order_id is also an ad
        // order.
        Map<?, ?> extra = (Map<?, ?>) field(ad(), "localExtra");
        assertEquals(uid, extra.get("user_id"));
        String data = (String) extra.get("user_custom_data");
        assertEquals("ad", env.server.orders.get(new JSONObject(data).getString("order_id")).type);
    }

    @Test
    public void gameCallbackGetsPlayAndCloseAndNextAdIsPreloaded() throws Exception {
        env.startAccepted();
        // An empty ADDataBean still plays, and the callback sees complete and then close.
        BrabeVel.getInstance().showRewardVideoAd(new ADDataBean(), recorder());
        TestEnv.await(() -> events.size() == 2);
        assertEquals(List.of("complete", "close"), events);
        // Once settled, the next ad is preloaded, so the second show finishes within a single idle
        // without waiting for a load.
        TestEnv.settle();
        BrabeVel.getInstance().showRewardVideoAd(new ADDataBean(), recorder());
        TestEnv.idle();
        assertEquals(List.of("complete", "close", "complete", "close"), events);
        TestEnv.await(() -> ad().isAdReady());
        ((ATRewardVideoListener) field(ad(), "listener")).onRewardedVideoAdPlayClicked(new ATAdInfo("b0000000000001"));
        assertEquals("click", events.get(4));
    }

    @Test
    public void autoLoadInitPreloadsWithoutShowingAndPlaysBeforeAnyCallbackAreHarmless() {
        env.startAccepted();
        // initAd(true) loads an ad without showing it. The listener calls below arrive with no
        // game callback set and must not throw.
        SdkCore.getInstance().initAd(true);
        TestEnv.await(() -> ad().isAdReady());
        TestEnv.settle();
        assertTrue(ad().isAdReady());
        ATRewardVideoListener listener = (ATRewardVideoListener) field(ad(), "listener");
        ATAdInfo info = new ATAdInfo("b0000000000001");
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onRewardedVideoAdPlayFailed(new AdError("play failed"), info);
        listener.onRewardedVideoAdPlayClicked(info);
        listener.onRewardedVideoAdClosed(info);
    }

    @Test
    public void noFieldOrNoProviderStartsNoAd() {
        env.startAccepted();
        // Renaming goodsId leaves a required field missing, so no ad order is sent.
        CocosFun.showRewardVideoAd(AD.replace("\"goodsId\"", "\"goods\""));
        TestEnv.settle();
        assertEquals(0, env.server.count("ad/order"));
        // With no providers, the call fails at once through onError, with no waiting.
        MultiAdDispatcher.getInstance().providers.clear();
        BrabeVel.getInstance().showRewardVideoAd(new ADDataBean(), recorder());
        assertEquals(List.of("error 暂无广告"), events);
    }

    @Test
    public void failedLoadPassesItsErrorText() {
        env.startAccepted();
        // An empty placement id makes the load fail. Its text reaches onError, and no completion
        // follows.
        DeviceInfo.getInstance().rewardVideoAdId = "";
        BrabeVel.getInstance().showRewardVideoAd(new ADDataBean(), recorder());
        TestEnv.await(() -> !events.isEmpty());
        assertEquals("error load failed: 广告位ID为空", events.get(0));
        TestEnv.settle();
        assertFalse(events.contains("complete"));
    }

    private ADCallBack recorder() {
        return new ADCallBack() {
            public void onAdShow() {
                events.add("show");
            }

            public void onVideoComplete() {
                events.add("complete");
            }

            public void onAdVideoBarClick() {
                events.add("click");
            }

            public void onSkippedVideo() {
                events.add("skip");
            }

            public void onAdClose() {
                events.add("close");
            }

            public void onError(String msg) {
                events.add("error " + msg);
            }
        };
    }

    private JSONObject playReport() {
        // Locks the list while walking it, since the server adds requests to it. Returns the first
        // ad_play report.
        synchronized (env.server.requests) {
            for (GameServer.Request r : env.server.requests) {
                if (r.path.equals("sdk/report") && "ad_play".equals(r.data.optString("event"))) {
                    return r.data;
                }
            }
        }
        return null;
    }

    private static ATRewardVideoAd ad() {
        return (ATRewardVideoAd) field(MultiAdDispatcher.getInstance().providers.get(0), "mRewardVideoAd");
    }

    /**
     * Reads a field declared on the object's own class, not on its superclasses, and wraps
     * reflection errors in IllegalStateException.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private String login() {
        String uid = env.server.addAccount("player1", "pw123456").uid;
        TestEnv.accountLogin("player1", "pw123456");
        // Waits for the LoginCallBack script before returning the uid, so the ad is shown to a
        // logged-in user.
        TestEnv.await(() -> env.js().contains("LoginCallBack("));
        return uid;
    }
}
