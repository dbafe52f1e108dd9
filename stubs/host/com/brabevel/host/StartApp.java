/*
 * Starts GameServer and runs SecActivity under Robolectric, idling the main looper for up to five
 * seconds or until a dialog appears. It then draws the window, with any showing dialog centered
 * over a dimmed layer, into target/screen.png and stops the server even when a step fails.
 */
package com.brabevel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.brabevel.games.SecActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Host part, not a test: the README's start command. Starts the stand-in server, creates ActionApplication and
 * SecActivity under Robolectric as Android does, lets the SDK's init run and saves the screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        try {
            SecActivity activity = Robolectric.buildActivity(SecActivity.class).setup().get();
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.rgb(40, 60, 90));
            screen.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                canvas.drawColor(0x99000000);
                View window = dialog.getWindow().getDecorView();
                canvas.save();
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
            File file = new File("target/screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file);
        } finally {
            server.stop();
        }
    }
}
