package com.brabevel.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.brabevel.*;
import com.brabevel.host.GameServer;
import com.brabevel.other.sdk.*;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.plugins.*;
import com.brabevel.yysdk.*;
import com.brabevel.yysdk.listener.YYSDKListener;

import java.lang.reflect.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private final TestEnv env = new TestEnv();
    private final TestEnv env2 = new TestEnv();
    private final List<Object> seen = new ArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        env.startServer();
        listen();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        env2.stop();
        env.stop();
    }

    @Test
    public void attachFindsPluginsAndAppInitGetsAssetIds() throws Exception {
        assertEquals(List.of(TopOnSDK.class), MultiAdDispatcher.getInstance().providers.stream().map(Object::getClass).toList());
        assertTrue(((List<?>) field(YYStatistics.getInstance(), "statistics")).get(0) instanceof JRTTSDK);
        assertEquals(List.of(BrabeVelChannel.getInstance()), field(YYChannels.getInstance(), "sdkChannels"));
        spy();
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(seen.contains("onApplicationInit[300001, BrabeVel, 1, 1001]"));
    }

    @Test
    public void agreeSendsDeviceReportLaunchAndStatistics() throws Exception {
        env.startApp();
        TestEnv.click(ShadowDialog.getLatestDialog(), "同意");
        TestEnv.await(() -> SdkCore.getInstance().initialized && report("device_info") != null && env.server.count("sdk/launch") == 1);
        assertEquals(List.of(true), seen);
        assertTrue(PrefsStore.isProtocolStatus());
        assertEquals(env.server.last("sdk/ip").remoteAddress, report("device_info").data.getJSONObject("params").getString("ip"));
        BrabeVel.getInstance().actionReport("level_clear", new HashMap<>());
        TestEnv.await(() -> report("level_clear") != null);
    }

    @Test
    public void declineSkipsDeviceInfoAndSecondRunAsksNoMore() throws Exception {
        env.server.reportResult = "0";
        env.startApp();
        TestEnv.click(ShadowDialog.getLatestDialog(), "不同意");
        TestEnv.await(() -> SdkCore.getInstance().initialized && env.server.count("sdk/launch") == 1 && report("app_start") != null);
        BrabeVel.getInstance().actionReport("level_clear", new HashMap<>());
        TestEnv.settle();
        assertEquals(List.of(false), seen);
        assertFalse(PrefsStore.isProtocolStatus() || DeviceInfo.getInstance().isInitialized());
        assertTrue(env.server.count("sdk/ip") == 0 && report("device_info") == null && report("level_clear") == null);

        env2.startServer();
        listen();
        env2.startApp();
        TestEnv.await(() -> SdkCore.getInstance().initialized);
        assertEquals(List.of(false, false), seen);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog).count());
    }

    @Test
    public void updateDialogOpensTheUrl() {
        env.server.isPrivacy = 0;
        env.server.newestVersion = "1.0.2";
        env.startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing() && TestEnv.text(dialog).contains(env.server.updateMessage));
        TestEnv.click(dialog, "立即更新");
        Intent intent = shadowOf(env.activity).getNextStartedActivity();
        assertEquals(List.of(Intent.ACTION_VIEW, env.server.updateUrl), List.of(intent.getAction(), intent.getDataString()));
    }

    @Test
    public void heartbeatErrorShowsOneDialogAtATime() {
        env.startAccepted();
        tick();
        TestEnv.settle();
        assertEquals(0, env.server.count("user/heartbeat"));
        PrefsStore.setToken("tok");
        env.server.heartbeatCode = 1103;
        for (String message : new String[]{"kicked out", "token expired"}) {
            env.server.heartbeatMessage = message;
            tick();
            TestEnv.await(() -> errors().size() == 1 && TestEnv.text(errors().get(0)).contains(message));
        }
    }

    @Test
    public void heartbeatCodes0_1000_20000AreIgnored() {
        env.startAccepted();
        PrefsStore.setToken("tok");
        for (int code : new int[]{0, 1000, 20000}) {
            env.server.heartbeatCode = code;
            int before = env.server.count("user/heartbeat");
            tick();
            TestEnv.await(() -> env.server.count("user/heartbeat") == before + 1);
            TestEnv.settle();
            assertTrue(errors().isEmpty());
        }
    }

    @Test
    public void initServerDownRetriesThenToasts() {
        env.server.stop();
        Robolectric.buildActivity(SecActivity.class).setup();
        TestEnv.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(List.of(3, 1), List.of(ApiConfig.retryCount, ShadowToast.shownToastCount()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("请确认网络权限"));
        assertFalse(SdkCore.getInstance().initialized);
    }

    @Test
    public void failedHeartbeatIsNotRetried() {
        env.startAccepted();
        TestEnv.await(() -> report("device_info") != null && new ArrayList<>(env.server.requests).stream().allMatch(r -> r.code != -1));
        TestEnv.settle();
        env.server.stop();
        PrefsStore.setToken("tok");
        tick();
        TestEnv.await(() -> ShadowToast.getTextOfLatestToast() != null);
        TestEnv.settle();
        assertEquals(List.of(0, 1), List.of(ApiConfig.retryCount, ShadowToast.shownToastCount()));
    }

    @Test
    public void wrongSignIsRefused() {
        String key = Config.Brabevel_appKey;
        Config.Brabevel_appKey = "WRONG_KEY";
        try {
            Robolectric.buildActivity(SecActivity.class).setup();
            TestEnv.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            Config.Brabevel_appKey = key;
        }
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        assertFalse(SdkCore.getInstance().initialized);
    }

    @Test
    public void crashIsWrittenAndHandedOn() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        var app = RuntimeEnvironment.getApplication();
        app.onCreate();
        var boom = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertEquals(List.of(boom), seen);
        var logs = app.getFilesDir().listFiles((d, n) -> n.startsWith("crash_"));
        assertEquals(1, logs.length);
        assertTrue(Files.readString(logs[0].toPath()).contains("RuntimeException: boom"));
    }

    @Test
    public void lifecycleReachesPlugins() throws Exception {
        spy();
        env.startApp();
        env.controller.pause().stop().restart().stop().destroy();
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onReStart", "onStart", "onStop", "onDestroy"),
                seen.stream().filter(s -> s instanceof String).toList());
    }

    private void listen() {
        BrabeVel.getInstance().addListener(new YYSDKListener() {
            @Override
            public void AgreementCallBack(boolean b) {
                seen.add(b);
            }
        });
    }

    private void spy() throws Exception {
        ((List<MWStatistics>) field(YYStatistics.getInstance(), "statistics")).add((MWStatistics) Proxy.newProxyInstance(
                MWStatistics.class.getClassLoader(), new Class<?>[]{MWStatistics.class}, (p, m, a) -> {
                    seen.add(m.getName() + (m.getName().equals("onApplicationInit") ? Arrays.toString((Object[]) a[1]) : ""));
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    private static List<Dialog> errors() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ErrorDialog && d.isShowing()).toList();
    }

    private GameServer.Request report(String event) {
        return new ArrayList<>(env.server.requests).stream().filter(r -> r.path.equals("sdk/report") && event.equals(r.data.optString("event")))
                .findFirst().orElse(null);
    }
}
