package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除标记的输入框：有内容时右侧显示叉号，点击叉号清空内容。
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
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (14 * density);
        Path path = new Path();
        path.moveTo(1, 1);
        path.lineTo(9, 9);
        path.moveTo(9, 1);
        path.lineTo(1, 9);
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 10, 10));
        drawable.getPaint().setColor(0xFF999999);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(1.5f);
        drawable.getPaint().setAntiAlias(true);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        drawable.setBounds(0, 0, size, size);
        clearMark = drawable;
        setCompoundDrawablePadding((int) (8 * density));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateMark();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateMark();
    }

    /**
     * 只有内容不为空时显示叉号
     */
    private void updateMark() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable mark = length() > 0 ? clearMark : null;
        if (drawables[2] != mark) {
            setCompoundDrawables(drawables[0], drawables[1], mark, drawables[3]);
        }
    }

    private boolean isOnMark(MotionEvent event) {
        Drawable mark = getCompoundDrawables()[2];
        if (mark == null) {
            return false;
        }
        int markWidth = mark.getBounds().width() + getCompoundDrawablePadding();
        return event.getX() >= getWidth() - getPaddingRight() - markWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOnMark(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
