/*
 * Checks Environment's parsing of lengths, colours and space-separated values on a 375dp-wide
 * xhdpi screen, where one dp is two pixels. Only the length test calls init with the application;
 * the colour and splitting tests do not.
 */
package com.dorrobex.mix.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;

import com.dorrobex.mix.core.exception.WrappedException;
import com.dorrobex.mix.core.style2.Length;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w375dp-h640dp-xhdpi")
public class EnvironmentTest {

    @Test
    public void lengthsConvertToDevicePixels() throws Exception {
        Environment.init(RuntimeEnvironment.getApplication());
        // px is scaled by density 2, so 10px gives 20 pixels.
        assertEquals(20, Environment.parseLength("10px").getIntValue());
        // The screen is 375dp x 2 = 750 pixels wide, so 375rpx is 375 x 750 / 750 = 375.
        assertEquals("rpx by the screen's 750", 375, Environment.parseLength("375rpx").getIntValue());
        // 1.5em x 16 x 2 = 48 pixels.
        assertEquals(48, Environment.parseLength("1.5em").getIntValue());
        Length percent = Environment.parseLength("25%");
        assertTrue(percent.isPercent());
        // A percentage keeps its fraction, 25% as 0.25.
        assertEquals(0.25f, percent.getRawValue(), 0f);
        assertTrue(Environment.parseLength("auto").isAuto());
        assertTrue("unitless", Environment.parseLength("1.5").isNone());
        assertEquals(2, Environment.parseLengths("1px  auto").length);
        // The Object overload returns a zero length for text it cannot read, while the String
        // overload below throws WrappedException.
        assertTrue("no length is zero where no exception is allowed", Environment.parseLength((Object) "wide").isZero());
        try {
            Environment.parseLength("wide");
            fail();
        } catch (WrappedException expected) {
            // the style's own code handles it
        }
    }

    @Test
    public void coloursInEachNotation() throws Exception {
        assertEquals(Color.RED, Environment.parseColor("#f00"));
        assertEquals(0xff123456, Environment.parseColor("#123456"));
        // Eight digits put alpha first, so 0x80 is about half opaque.
        assertEquals(0x80123456, Environment.parseColor("#80123456"));
        assertEquals(Color.rgb(1, 2, 3), Environment.parseColor("rgb(1, 2, 3)"));
        // An rgba alpha of 0.5 becomes 128 of 255.
        assertEquals(Color.argb(128, 1, 2, 3), Environment.parseColor("rgba(1,2,3,0.5)"));
        // Colour names match whatever their case.
        assertEquals(Color.BLUE, Environment.parseColor("Blue"));
        assertFalse(Environment.isColor("url(a.png)"));
        for (String bad : new String[] {"#12", "rgb(1, 2)", "nocolor"}) {
            try {
                Environment.parseColor(bad);
                fail(bad);
            } catch (WrappedException expected) {
                // a bad colour is the caller's to skip
            }
        }
    }

    @Test
    public void valuesSplitOutsideParentheses() {
        // Spaces inside parentheses do not split, a run of spaces counts as one, and a lone "/" is
        // its own value.
        assertArrayEquals(new String[] {"#fff", "url(a b.png)", "no-repeat", "/", "rgb(1, 2, 3)"},
                Environment.splitValues(" #fff url(a b.png)  no-repeat / rgb(1, 2, 3)"));
        // Classes split on any whitespace, tab included, and a trailing space adds no empty class.
        assertArrayEquals(new String[] {"a", "b"}, Environment.splitClasses("a\tb "));
    }
}
