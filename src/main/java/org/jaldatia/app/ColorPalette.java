/*
 * Loads two color lists from array resources and serves them by index through static lookups. The
 * constructor stores itself in a static field, so headerColor and lightColor read the palette
 * built most recently; before any is built they return fixed fallback colors. An index wraps
 * around its list by modulo, so any row position maps onto a short palette.
 */
package org.jaldatia.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public final class ColorPalette {

    final int[] headerColors;

    final int[] lightColors;

    private static ColorPalette instance;

    ColorPalette(Context context) {
        ColorPalette.instance = this;

        // Used for any entry that getColor cannot read as a color.
        int defaultColor = androidx.core.content.ContextCompat.getColor(context, R.color.blue);

        // Header colors

        TypedArray obtainedColors =
                context.getResources().obtainTypedArray(R.array.colors_header_bg);

        int arrayLength = obtainedColors.length();

        headerColors = new int[arrayLength];

        for (int i = 0; i < headerColors.length; i++) {
            headerColors[i] = obtainedColors.getColor(i, defaultColor);
        }

        obtainedColors.recycle();

        // Light colors

        obtainedColors =
                context.getResources().obtainTypedArray(R.array.colors_light_bg);

        arrayLength = obtainedColors.length();

        lightColors = new int[arrayLength];

        for (int i = 0; i < lightColors.length; i++) {
            lightColors[i] = obtainedColors.getColor(i, defaultColor);
        }

        obtainedColors.recycle();
    }

    public static int headerColor(int index) {
        if (null == ColorPalette.instance) {
            return Color.argb(255, 130, 166, 224);
        }

        // Example: with five header colors, position 7 gives 7 % 5 = 2, the third color.
        return ColorPalette
                .instance
                .headerColors[index % ColorPalette.instance.headerColors.length];
    }

    public static int lightColor(int index) {
        if (null == ColorPalette.instance) {
            return Color.argb(255, 233, 244, 255);
        }

        return ColorPalette
                .instance
                .lightColors[index % ColorPalette.instance.lightColors.length];
    }
}
