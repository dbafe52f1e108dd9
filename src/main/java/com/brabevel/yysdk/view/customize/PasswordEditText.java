/*
 * Password field whose right mark toggles between masked and plain display of the same text. The
 * mark's color follows the current transformation method, which is the only state each tap reads.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 密码输入框：右侧标记点击切换明文/密文显示（灰色为密文，蓝色为明文）。
 */
public class PasswordEditText extends EditText {

    public Drawable hiddenMark;
    public Drawable shownMark;

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The input type marks the field as a password for the keyboard, while the transformation
        // method does the actual masking and is what the toggle later swaps.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        hiddenMark = ClearButtonEditText.createMark(this, 0xFF999999);
        shownMark = ClearButtonEditText.createMark(this, 0xFF2F80ED);
        // Starts masked, so the first tap reveals the text.
        ClearButtonEditText.setMark(this, hiddenMark);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ClearButtonEditText.isMarkTapped(this, event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Reads the current mode from the transformation method, so no separate flag has
                // to be kept in sync.
                boolean hidden = getTransformationMethod() instanceof PasswordTransformationMethod;
                setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Puts the caret back at the end of the text after the display mode changes.
                setSelection(length());
                ClearButtonEditText.setMark(this, hidden ? shownMark : hiddenMark);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
