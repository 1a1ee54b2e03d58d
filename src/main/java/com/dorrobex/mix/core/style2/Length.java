/*
 * Represents a length as a unit code plus values worked out once in the constructor: the raw
 * number, a pixel value and an integer device size from Environment. The unit code indexes
 * UNIT_NAMES: 0 px, 1 pt, 2 mm, 3 rpx, 4 em, 5 auto, 6 percent. em and rpx are converted and
 * stored with code 0, so a Length never reports either of them. Percent lengths keep only a
 * fraction in rawValue and leave the pixel and integer values at 0.
 */
package com.dorrobex.mix.core.style2;

import android.util.TypedValue;

import com.dorrobex.mix.core.util.Environment;

public class Length {
    public static final Length ZERO = new Length(0, 0);
    public static final Length AUTO = new Length(0, 5);
    public static final Length PERCENT = new Length(1, 6);
    public static final Length[] EMPTY = new Length[0];

    // unit codes index into this table
    private static final String[] UNIT_NAMES = {
            "px", "pt", "mm", "rpx", "em", "auto", "%"
    };

    private int unitType;
    private float rawValue;
    private float pixelValue;
    private int intValue;

    public Length(float value, int type) {
        rawValue = value;

        if (type == 4) { // em
            // Assumes 16 pixels per em: 1.5em gives pixelValue 24 before the device conversion.
            pixelValue = 16.0F * value;
            unitType = 0;
            intValue = Environment.toDeviceSize(pixelValue);
        } else if (type == 3) { // rpx
            intValue = Environment.rpxToDeviceSize(value);
            pixelValue = Environment.fromDeviceSize(intValue);
            unitType = 0;
        } else if(type == 6){ // %
            // A value above 1 is read as a percentage and values up to 1 as a fraction: 50 becomes
            // 0.5 and 0.5 stays 0.5, so PERCENT, built with 1, means 100%.
            rawValue = value>1?value/100:value;
            unitType = type;
        }else if(type == 0){ // px
            pixelValue = value;
            unitType = 0;
            intValue = Environment.toDeviceSize(pixelValue);
        }else{
            // pt, mm, auto and any other code, such as -1 for none, keep the number as pixelValue
            // with no unit conversion.
            pixelValue = value;
            unitType = type;
            intValue = Environment.toDeviceSize(pixelValue);
        }
    }

    public final int getKind() {
        // Reports DIP for every unit.
        return TypedValue.COMPLEX_UNIT_DIP;
    }

    public final float getPixels() {
        return pixelValue;
    }

    public final float getEms() {
        return pixelValue / 16.0F;
    }

    public int getIntValue() {
        return intValue;
    }

    public float getRawValue() {
        return rawValue;
    }

    public boolean isZero() {
        // Percent and auto lengths never count as zero, even with value 0, so AUTO is not zero.
        return 0 == pixelValue && unitType == 0;
    }

    public boolean isAuto() {
        return unitType == 5;
    }

    public boolean isPercent() {
        return unitType == 6;
    }

    public boolean isNone() {
        return unitType == -1;
    }

    public String toString() {
        // Codes outside the table print "none": type -1 with value 0 gives "0.0-none".
        return rawValue + "-"+(unitType >=0 && unitType < UNIT_NAMES.length?UNIT_NAMES[unitType]:"none");
    }
}
