/*
 * Text field with a right-side clear mark that appears while it holds text and empties the field
 * when tapped. Its static helpers build the dot, swap the right compound drawable and hit-test the
 * mark. The account and password fields reuse these helpers, so changing them changes all three
 * inputs.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除标记的输入框：有内容时右侧显示标记，点击标记清空内容。
 */
public class ClearButtonEditText extends EditText {

    public Drawable clearMark;

    public ClearButtonEditText(Context context) {
        super(context);
        init();
    }

    public ClearButtonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearMark = createMark(this, 0xFF999999);
        // The listener keeps the mark in step with the content on every edit, including
        // setText("") from a tap, which hides the mark again.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setMark(ClearButtonEditText.this, length() > 0 ? clearMark : null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** 右侧标记：一个纯色圆点 */
    static Drawable createMark(EditText editText, int color) {
        // The mark is 14dp square; at density 2.0 that is 28px, with 14px of padding between the
        // text and the mark.
        int size = (int) (14 * editText.getResources().getDisplayMetrics().density);
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(color);
        mark.setSize(size, size);
        mark.setBounds(0, 0, size, size);
        // Setting the padding here is a side effect on the field itself, and isMarkTapped counts
        // that padding as part of the hit zone.
        editText.setCompoundDrawablePadding(size / 2);
        return mark;
    }

    static void setMark(EditText editText, Drawable mark) {
        Drawable[] drawables = editText.getCompoundDrawables();
        // Left, top and bottom drawables are carried over so only the right slot changes; a null
        // mark removes it.
        editText.setCompoundDrawables(drawables[0], drawables[1], mark, drawables[3]);
    }

    /** 抬手的位置落在右侧标记上 */
    static boolean isMarkTapped(EditText editText, MotionEvent event) {
        Drawable mark = editText.getCompoundDrawables()[2];
        // Only the x coordinate is tested, for any event action. Example: width 300, right padding
        // 20, mark 28 and drawable padding 14 give a zone of x ≥ 238.
        return mark != null && event.getX() >= editText.getWidth() - editText.getPaddingRight() - mark.getBounds().width() - editText.getCompoundDrawablePadding();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isMarkTapped(this, event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Clearing runs only when the finger lifts, while down and move events in the zone
                // are still swallowed.
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
