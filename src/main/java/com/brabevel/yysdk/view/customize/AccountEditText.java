/*
 * Account input box that shows a round mark on its right edge only while history accounts exist,
 * colored by whether the dropdown is open. Two flags drive the mark through updateMark. A tap on
 * the mark sets the open flag before calling the owner's callback, and nothing in this class
 * clears that flag again, so the owner calls setIsDownBottom(false) when the list closes.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brabevel.AccountCallback;

/**
 * 账号输入框：有历史账号时右侧显示下拉标记（灰色收起，蓝色展开），点击标记通过回调的 onClosed() 打开历史账号列表。
 */
public class AccountEditText extends EditText {

    public AccountCallback optionalAccount;
    public boolean isOptionalAccount = false;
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

    /**
     * Both marks are built once up front, so toggling only swaps references; building them also
     * sets the field's compound-drawable padding.
     */
    private void init() {
        downMark = ClearButtonEditText.createMark(this, 0xFF999999);
        upMark = ClearButtonEditText.createMark(this, 0xFF2F80ED);
    }

    private void updateMark() {
        // With no history accounts the right slot is cleared whatever isDownBottom is.
        ClearButtonEditText.setMark(this, isOptionalAccount ? (isDownBottom ? upMark : downMark) : null);
    }

    public void setOptionalAccount(AccountCallback callback) {
        this.optionalAccount = callback;
    }

    /** 是否有历史账号（显示下拉标记） */
    public void setIsOptionalAccount(boolean isOptionalAccount) {
        this.isOptionalAccount = isOptionalAccount;
        updateMark();
    }

    /** 下拉列表是否展开 */
    public void setIsDownBottom(boolean isDownBottom) {
        this.isDownBottom = isDownBottom;
        updateMark();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch inside the mark zone is consumed, so EditText never handles it there; the
        // list opens only on ACTION_UP.
        if (ClearButtonEditText.isMarkTapped(this, event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setIsDownBottom(true);
                // optionalAccount has to be set through setOptionalAccount before the mark can be
                // tapped.
                optionalAccount.onClosed();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
