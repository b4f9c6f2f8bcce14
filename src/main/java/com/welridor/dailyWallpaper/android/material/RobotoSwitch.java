/*
 * Switch whose typeface comes from the robotoType XML attribute and falls back to Roboto Light.
 * All three constructors call init, which loads the chosen font from the TypefaceUtils cache.
 */
package com.welridor.dailyWallpaper.android.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Switch;

import com.welridor.dailyWallpaper.R;

public class RobotoSwitch extends Switch {
    public RobotoSwitch(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RobotoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RobotoSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        // The layout editor skips the font, because TypefaceUtils reads assets through the running
        // AppApplication.
        if (isInEditMode()) {
            return;
        }

        int robotoType = TypefaceUtils.ROBOTO_LIGHT;
        // With no attributes, as from the one-argument constructor, Roboto Light stays in use.
        if (attrs != null) {
            TypedArray array = null;
            try {
                array = context.obtainStyledAttributes(attrs, R.styleable.RobotoSwitch, defStyle, 0);
                // Roboto Light is the fallback when the attribute is absent.
                robotoType = array.getInt(R.styleable.RobotoSwitch_robotoType, TypefaceUtils.ROBOTO_LIGHT);
            } finally {
                // The TypedArray is released in finally once the value has been read.
                array.recycle();
            }
        }

        setTypeface(TypefaceUtils.get(robotoType));
    }
}
