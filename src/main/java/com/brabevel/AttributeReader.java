/*
 * Looks up one XML attribute by name in an AttributeSet and converts its raw string to the
 * requested type. It returns the caller's default when the name is empty, the type is null or no
 * attribute matches.
 */
package com.brabevel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public abstract class AttributeReader {
    public static <T> T getAttribute(Context context, AttributeSet attributeSet, String name, Class<T> type, T defaultValue) {
        Object result = defaultValue;
        if (TextUtils.isEmpty(name)) {
            result = defaultValue;
        } else if (type == null) {
            result = defaultValue;
        } else {
            int count = attributeSet.getAttributeCount();
            // Only the first attribute with a matching name is used. The loop breaks after it even
            // when the type is none of the four handled, and the default is then returned.
            for (int index = 0; index < count; index++) {
                if (name.equals(attributeSet.getAttributeName(index))) {
                    String attributeValue = attributeSet.getAttributeValue(index);
                    if (type.equals(String.class)) {
                        result = attributeValue;
                    }
                    else if (type.equals(Boolean.class)) {
                        result = Boolean.valueOf(attributeValue);
                    } else if (type.equals(Drawable.class)) {
                        // The raw value must be "@" followed by a decimal resource id; "@123"
                        // gives 123. Anything else throws NumberFormatException out of this
                        // method.
                        int resId = Integer.parseInt(attributeValue.replace("@", ""));
                        result = context.getResources().getDrawable(resId);
                    } else if (type.equals(View.class)) {
                        int layoutId = Integer.parseInt(attributeValue.replace("@", ""));
                        result = LayoutInflater.from(context).inflate(layoutId, null);
                    }
                    break;
                }
            }
        }
        return (T) result;
    }
}
