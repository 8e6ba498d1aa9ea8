/*
 * Checks under Robolectric that ColorPalette's static lookups return entries of the header and
 * light colour arrays, and that indices past the end wrap around.
 */
package org.jaldatia.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorPaletteTest {

    @Test
    public void coloursComeFromTheArraysAndTheIndexWraps() {
        Context context = RuntimeEnvironment.getApplication();
        new ColorPalette(context);
        int[] header = context.getResources().getIntArray(R.array.colors_header_bg);
        int[] light = context.getResources().getIntArray(R.array.colors_light_bg);
        assertEquals(header[1], ColorPalette.headerColor(1));
        // An index of header.length + 2 is expected to give header[2], so the lookup wraps by the
        // array's length.
        assertEquals(header[2], ColorPalette.headerColor(header.length + 2));
        assertEquals(light[1], ColorPalette.lightColor(1));
        assertEquals(light[2], ColorPalette.lightColor(light.length + 2));
    }
}
