/*
 * A TextView that applies the montserrat_light font from assets, shared through the Constants
 * cache.
 */
package com.evsarel.wabstimer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's light font.
 */
public class TextViewTypeFace extends TextView {

    public TextViewTypeFace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Constants.getTypeface(context, "montserrat_light"));
    }
}
