/*
 * Holds a static, process-wide cache of Typefaces keyed by font name.
 */
package com.evsarel.wabstimer.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * Returns the font assets/fonts/&lt;name&gt;.ttf, loaded once and then kept.
     */
    public static Typeface getTypeface(Context context, String name) {
        Typeface typeface = typefaces.get(name);
        // Only the first request for a name reads the asset; later calls, from any context, get
        // the cached Typeface.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
