/*
 * Countdown button driven by a main-looper Handler. countdown disables the button and posts tick
 * for one second later. Each tick decrements remaining and reposts itself until the count reaches
 * zero, then restores the default text and clickability.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：countdown() 后不可点击，60 秒倒计时结束后恢复。
 */
public class VerificationCodeButton extends Button {

    public static final String DEFAULT_TEXT = "获取验证码";
    public static final int COUNTDOWN_SECONDS = 60;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** 剩余秒数，0 表示未在倒计时 */
    public int remaining = 0;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: starting from 60, the first tick shows 59s and the 60th tick reaches 0,
            // about sixty seconds after countdown.
            remaining--;
            if (remaining > 0) {
                setText(remaining + "s");
                handler.postDelayed(this, 1000);
            } else {
                remaining = 0;
                setEnabled(true);
                setText(DEFAULT_TEXT);
            }
        }
    };

    public VerificationCodeButton(Context context) {
        super(context);
        init();
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (getText() == null || getText().length() == 0) {
            setText(DEFAULT_TEXT);
        }
    }

    /**
     * 开始 60 秒倒计时
     */
    public void countdown() {
        // Dropping any pending tick first means a repeated call restarts from 60 instead of
        // running two chains that both decrement.
        handler.removeCallbacks(tick);
        remaining = COUNTDOWN_SECONDS;
        setEnabled(false);
        setText(remaining + "s");
        handler.postDelayed(tick, 1000);
    }
}
