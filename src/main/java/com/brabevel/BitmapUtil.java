/*
 * Renders a view that is not attached to a window into a new bitmap of the given pixel size. It
 * measures the view with exact specs, lays it out at the origin and draws it onto a canvas backed
 * by the bitmap.
 */
package com.brabevel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 视图转图片。
 */
public class BitmapUtil {

    /**
     * 把未挂到窗口上的视图按 width x height（像素）测量、布局并绘制成 ARGB_8888 图片。
     */
    public static Bitmap viewToBitmap(Activity activity, View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // layout must come after measure and before draw; a detached view that has not been laid
        // out has zero size and draws nothing.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
