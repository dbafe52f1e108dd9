package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 密码输入框：右侧眼睛标记，点击切换明文/密文显示。
 */
public class PasswordEditText extends EditText {

    /** 密文时的标记（眼睛带斜线） */
    public Drawable hiddenMark;
    /** 明文时的标记 */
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
        int variation = getInputType() & InputType.TYPE_MASK_VARIATION;
        if (variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                && variation != InputType.TYPE_NUMBER_VARIATION_PASSWORD) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (18 * density);
        int height = (int) (12 * density);
        hiddenMark = createEye(true, 0xFF999999, width, height);
        shownMark = createEye(false, 0xFF2F80ED, width, height);
        setCompoundDrawablePadding((int) (8 * density));
        updateMark();
    }

    private static Drawable createEye(boolean slash, int color, int width, int height) {
        Path path = new Path();
        path.addOval(new RectF(1, 1, 17, 11), Path.Direction.CW);
        path.addCircle(9, 6, 2.5f, Path.Direction.CW);
        if (slash) {
            path.moveTo(2, 11);
            path.lineTo(16, 1);
        }
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 18, 12));
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(1.5f);
        drawable.getPaint().setAntiAlias(true);
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    private boolean isPasswordHidden() {
        return getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    private void updateMark() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], isPasswordHidden() ? hiddenMark : shownMark, drawables[3]);
    }

    /**
     * 切换明文/密文，光标保持在末尾
     */
    private void togglePassword() {
        if (isPasswordHidden()) {
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        setSelection(length());
        updateMark();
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
                togglePassword();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
