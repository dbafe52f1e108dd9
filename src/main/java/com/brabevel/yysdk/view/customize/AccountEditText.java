package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brabevel.AccountCallback;

/**
 * 账号输入框：有历史账号时右侧显示下拉标记，点击标记通过回调的 onClosed() 打开历史账号列表。
 */
public class AccountEditText extends EditText {

    /** 点击下拉标记时的回调 */
    public AccountCallback optionalAccount;
    /** 是否显示下拉标记（有历史账号） */
    public boolean isOptionalAccount = false;
    /** 下拉列表是否展开（标记朝上） */
    public boolean isDownBottom = false;

    public Drawable downMark;
    public Drawable upMark;

    public AccountEditText(Context context) {
        super(context);
        init();
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (14 * density);
        int height = (int) (8 * density);
        downMark = createTriangle(false, 0xFF999999, width, height);
        upMark = createTriangle(true, 0xFF2F80ED, width, height);
        setCompoundDrawablePadding((int) (8 * density));
        updateMark();
    }

    /**
     * 三角形标记：向下为收起，向上为展开
     */
    private static Drawable createTriangle(boolean up, int color, int width, int height) {
        Path path = new Path();
        if (up) {
            path.moveTo(0, 8);
            path.lineTo(14, 8);
            path.lineTo(7, 0);
        } else {
            path.moveTo(0, 0);
            path.lineTo(14, 0);
            path.lineTo(7, 8);
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 14, 8));
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.getPaint().setAntiAlias(true);
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    private void updateMark() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable mark = isOptionalAccount ? (isDownBottom ? upMark : downMark) : null;
        setCompoundDrawables(drawables[0], drawables[1], mark, drawables[3]);
    }

    public void setOptionalAccount(AccountCallback callback) {
        this.optionalAccount = callback;
    }

    /**
     * 是否有历史账号（显示下拉标记）
     */
    public void setIsOptionalAccount(boolean isOptionalAccount) {
        this.isOptionalAccount = isOptionalAccount;
        updateMark();
    }

    /**
     * 下拉列表展开时标记朝上，收起时朝下
     */
    public void setIsDownBottom(boolean isDownBottom) {
        this.isDownBottom = isDownBottom;
        updateMark();
    }

    private boolean isOnMark(MotionEvent event) {
        Drawable mark = getCompoundDrawables()[2];
        if (!isOptionalAccount || mark == null) {
            return false;
        }
        int markWidth = mark.getBounds().width() + getCompoundDrawablePadding();
        return event.getX() >= getWidth() - getPaddingRight() - markWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOnMark(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setIsDownBottom(true);
                if (optionalAccount != null) {
                    optionalAccount.onClosed();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
