/*
 * Text view whose Roboto typeface is picked by the robotoType XML attribute, defaulting to Roboto
 * Light. Each constructor passes its arguments to init, which fetches the font from the
 * TypefaceUtils cache.
 */
package com.welridor.dailyWallpaper.android.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welridor.dailyWallpaper.R;

public class RobotoTextView extends AppCompatTextView {

    public RobotoTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        // No font is set in the layout editor, since TypefaceUtils loads assets through the
        // running AppApplication.
        if (isInEditMode()) {
            return;
        }

        int robotoType = TypefaceUtils.ROBOTO_LIGHT;
        // When no attributes are given, as in the one-argument constructor, Roboto Light is
        // applied.
        if (attrs != null) {
            TypedArray array = null;
            try {
                array = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView, defStyle, 0);
                // When the attribute is absent, Roboto Light is used.
                robotoType = array.getInt(R.styleable.RobotoTextView_robotoType, TypefaceUtils.ROBOTO_LIGHT);
            } finally {
                // The TypedArray is released in finally after its value is taken.
                array.recycle();
            }
        }

        setTypeface(TypefaceUtils.get(robotoType));
    }
}
