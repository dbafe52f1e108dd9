package com.brabevel.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final TestEnv env = new TestEnv();

    @Before
    public void setUp() throws Exception {
        env.startServer();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void firstRunSendsInitAndShowsTheServersPrivacyText() {
        env.startApp();
        assertEquals(1, env.server.count("sdk/init"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestEnv.text(dialog).contains(env.server.privacy));
    }
}
