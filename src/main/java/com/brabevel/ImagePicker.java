/*
 * Keeps one process-wide listener and forwards activity results to it. A new listener replaces the
 * old one.
 */
package com.brabevel;

import android.content.Intent;

/**
 * 图片选择结果分发（单例）：ImageChooserActivity 把结果交给这里，再转给设置的监听。
 */
public class ImagePicker {

    private static final ImagePicker instance = new ImagePicker();

    /**
     * Only one listener is held; setListener overwrites it, and passing null stops forwarding.
     */
    private ActivityResultListener listener;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return instance;
    }

    public void setListener(ActivityResultListener listener) {
        this.listener = listener;
    }

    /** 没有监听时结果被丢弃 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
