/*
 * Plain CheckBox subclass that adds no behavior, so checking and unchecking work exactly as in
 * CheckBox.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 可勾选的选择框（支付方式选择、同意协议）。
 */
public class PayRadioButton extends CheckBox {

    public PayRadioButton(Context context) {
        super(context);
    }

    public PayRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
