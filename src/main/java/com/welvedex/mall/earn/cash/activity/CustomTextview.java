/*
 * A TextView that reads a fontPath attribute from the CustomView styleable and, if it is set,
 * loads that asset file as its typeface. Every constructor passes its attribute set to
 * applyCustomFont, so a view created in code with no attributes keeps the default font.
 */
package com.welvedex.mall.earn.cash.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvedex.mall.earn.cash.R;

public class CustomTextview extends TextView {

    public CustomTextview(Context context) {
        super(context);
        applyCustomFont(null);
    }

    public CustomTextview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyCustomFont(attributeSet);
    }

    public CustomTextview(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyCustomFont(attributeSet);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomTextview(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        applyCustomFont(attributeSet);
    }

    /**
     * The font name is a path inside the assets folder. If the file is missing or cannot be read,
     * the exception is printed and the default typeface stays. recycle runs whenever the
     * TypedArray was obtained, even when no fontPath is set.
     */
    private void applyCustomFont(AttributeSet set) {

        if (set != null) {

            TypedArray a = getContext().obtainStyledAttributes(set, R.styleable.CustomView);
            String fontName = a.getString(R.styleable.CustomView_fontPath);
            if (fontName != null) {
                try {
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
                    setTypeface(typeface);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            a.recycle();
        }
    }

}
