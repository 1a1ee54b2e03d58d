/*
 * Holds one element's parsed background: color, corner radius, image url, repeat mode, position
 * offsets and size, each offset and size tagged with a unit code. parse routes one property name
 * to its parser and mutates the style passed in, or a fresh one when null, so successive
 * properties accumulate on one instance. getDrawable builds a PaintDrawable lazily from the color
 * and radius. Later setRadius calls update that drawable in place, but it keeps the color it was
 * built with. toMatrix turns only the offsets into a translation.
 */
package com.dorrobex.mix.core.style2;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.dorrobex.mix.core.exception.WrappedException;
import com.dorrobex.mix.core.util.Environment;

public class BackgroundStyle {

    /**
     * Empty means no image; toString then prints the color instead.
     */
    private String image = "";
    private int color = Color.TRANSPARENT;
    /**
     * Built on the first getDrawable call and reused after that.
     */
    private PaintDrawable drawable;
    /**
     * Tells an explicit color, even TRANSPARENT, apart from the default.
     */
    private boolean colorSet = false;
    /**
     * 0 means square corners; getDrawable sets a corner radius only when this is positive.
     */
    private float radius = 0;

    // 1 = repeat, 2 = repeat-x, 3 = repeat-y, 4 = no-repeat
    private int repeat = 1;
    /**
     * Keywords store 0, 0.5 or 1 with unit 2, percentages store what Environment.parsePercent
     * returns with unit 2, and lengths store their integer value with unit 1.
     */
    private float offsetX;
    private float offsetY;
    private float sizeScaleX = 1;
    private float sizeScaleY = 1;
    /**
     * An auto size is stored as 0 with unit 3.
     */
    private float sizeHeight;
    private float sizeWidth;

    // units: 1 = pixels, 2 = relative (percent or keyword), 3 = auto
    private int defaultXUnit = 2;
    private int defaultYUnit = 2;
    private int xPositionUnit = 2;
    private int yPositionUnit = 2;
    private int widthUnit = 3;
    private int heightUnit = 3;

    public void setColor(int c){
        color = c;
        colorSet = true;
    }

    public boolean hasColor() { return colorSet; }

    /**
     * Pushes only a changed value into an already built drawable; with no drawable yet,
     * getDrawable applies the radius when it builds one.
     */
    public void setRadius(float value) {
        if (value != radius) {
            radius = value;
            if (drawable != null) {
                drawable.setCornerRadius(radius);
            }
        }
    }

    public void setImage(String url) {
        image = url;
    }

    public String getImage() {
        return image;
    }

    public void setRepeat(int r) {
        repeat = r;
    }

    public float getOffsetX() {

        return offsetX;
    }

    public void setOffsetX(float x) {
        offsetX = x;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float y) {
        offsetY = y;
    }

    public Drawable getDrawable() {
        if (drawable == null) {
            drawable = new PaintDrawable(color);
            if (radius > 0) drawable.setCornerRadius(radius);
        }
        return drawable;
    }

    /**
     * Unknown names leave the style unchanged but still return it, which is a new one when object
     * was null. A non-null object must be a BackgroundStyle, or the cast throws
     * ClassCastException.
     */
    public static BackgroundStyle parse(String name, String value, Object object) {

        BackgroundStyle background;
        if (object == null) {
            background = new BackgroundStyle();
        } else {
            background = (BackgroundStyle) object;
        }
        switch (name) {
            case "background":
                parseShorthand(background, value);
                break;
            case "background-color":
                parseColor(background, value);
                break;
            case "background-size":
                parseSize(background, value);
                break;
            case "background-image":
                parseImage(background, value);
                break;
            case "background-position":
                parsePosition(background, value);
                break;
            case "border-radius":
                parseRadius(background, value);
                break;
            case "background-repeat":
                parseRepeat(background, value);
                break;
        }
        return background;
    }

    /**
     * Units, size and repeat are ignored: the stored offsets are used as-is as translation
     * amounts.
     */
    public static Matrix toMatrix(BackgroundStyle background) {
        Matrix matrix = new Matrix();

        matrix.setTranslate(background.getOffsetX(), background.getOffsetY());
        return matrix;
    }

    /**
     * A plain color value sets only the color and stops; otherwise slot tracks which one the next
     * token fills: 0-1 image, 2 repeat, 3 x position, 4 y position, 5-6 size after "/".
     */
    private static void parseShorthand(BackgroundStyle outValue, String value) {

        // Only a value that is entirely a color takes this path; a failed color parse is logged
        // and leaves the style as it was.
        if(Environment.isColor(value)){
            try {
                outValue.setColor(Environment.parseColor(value));
            } catch (WrappedException e) {
                e.printStackTrace();
            }
            return ;
        }
        String[] splits = Environment.splitValues(value);
        // Starting at 0 means a bare position token before any image or repeat is skipped, because
        // no branch accepts slot 0 except url, repeat and "/".
        int slot = 0;

        for (String item : splits) {
            // "/" jumps straight to size: "url(a.png) / 50% auto" sets the image, then width 50%
            // (slot 5 to 6), then height auto (slot 6 to 7).
            if (item.equals("/")) {
                slot = 5;
                continue;
            }

            // A url is taken only before anything else matched. end > 3 handles a missing ')':
            // lastIndexOf gives -1 and the rest of the token is used. For "url(a.png)",
            // indexOf('(') is 3 and end is 9, so substring(4, 9) is "a.png".
            if (item.startsWith("url(") && slot <= 1) {
                int end = item.lastIndexOf(')');
                outValue.setImage(item.substring(item.indexOf('(') + 1, end > 3 ? end : item.length()).trim());
                slot = 2;
                continue;
            }

            // A bare "repeat" counts only up to slot 2, while the other three keywords match at
            // any slot and reset it to 3, so "no-repeat" after both positions makes the next token
            // an x position again.
            if (item.equals("no-repeat") || item.equals("repeat-x") || item.equals("repeat-y") || (item.equals("repeat") && slot <= 2)) {

                switch (item) {
                    case "repeat":
                        outValue.setRepeat(1);
                        break;
                    case "no-repeat":
                        outValue.setRepeat(4);
                        break;
                    case "repeat-x":
                        outValue.setRepeat(2);
                        break;
                    case "repeat-y":
                        outValue.setRepeat(3);
                        break;
                }
                slot = 3;
                continue;
            }

            // The x position follows the image or the repeat; the y position comes next.
            if (slot >= 1 && slot <= 3) {
                // Slot advances before parsing, so a token that fails to parse still uses up the x
                // position.
                slot = 4;
                // A failed percentage is dropped silently, while a failed length below is logged.
                if (item.endsWith("%")) {
                    try {
                        outValue.setOffsetX(Environment.parsePercent(item));
                        outValue.xPositionUnit = 2;
                    } catch (WrappedException e) {
                    }
                    continue;
                }
                try {
                    if (item.equals("left")) {
                        outValue.setOffsetX(0);
                        outValue.xPositionUnit = 2;
                        continue;
                    }
                    if (item.equals("right")) {
                        outValue.setOffsetX(1);
                        outValue.xPositionUnit = 2;
                        continue;
                    }
                    if (item.equals("center")) {
                        outValue.setOffsetX(0.5f);
                        outValue.xPositionUnit = 2;
                        continue;
                    }

                    // Any other token is parsed as a length and stored as its integer value with
                    // unit 1.
                    outValue.setOffsetX(Environment.parseLength(item).getIntValue());
                    outValue.xPositionUnit = 1;
                } catch (WrappedException e) {
                    e.printStackTrace();
                }

                continue;
            }

            // After the y position slot becomes 5, so a size can follow without "/": "url(a) 0 0
            // 50% 50%" also sets width and height to 50%.
            if (slot == 4) {
                slot++;
                if (item.endsWith("%")) {
                    try {
                        outValue.setOffsetY(Environment.parsePercent(item));
                        outValue.yPositionUnit = 2;
                    } catch (WrappedException e) {
                    }
                    continue;
                }
                try {
                    if (item.equals("top")) {
                        outValue.setOffsetY(0);
                        outValue.yPositionUnit = 2;
                        continue;
                    }
                    if (item.equals("bottom")) {
                        outValue.setOffsetY(1);
                        outValue.yPositionUnit = 2;
                        continue;
                    }
                    if (item.equals("center")) {
                        outValue.setOffsetY(0.5f);
                        outValue.yPositionUnit = 2;
                        continue;
                    }

                    outValue.setOffsetY(Environment.parseLength(item).getIntValue());
                    outValue.yPositionUnit = 1;
                } catch (WrappedException e) {
                    e.printStackTrace();
                }

                continue;
            }

            // The width comes first; "auto" stores 0 with unit 3.
            if (slot == 5) {
                slot++;
                try {
                    if (item.endsWith("%")) {
                        outValue.sizeWidth = Environment.parsePercent(item);
                        outValue.widthUnit = 2;
                        continue;
                    }
                    if (item.equals("auto")) {
                        outValue.sizeWidth = 0;
                        outValue.widthUnit = 3;
                        continue;
                    }

                    outValue.sizeWidth = Environment.parseLength(item).getIntValue();
                    outValue.widthUnit = 1;
                } catch (WrappedException e) {
                    e.printStackTrace();
                }

                continue;
            }

            // After the height slot is 7, so later tokens are ignored except no-repeat, repeat-x
            // and repeat-y, which still match and reset slot to 3.
            if (slot == 6) {
                slot++;
                try {
                    if (item.endsWith("%")) {
                        outValue.sizeHeight = Environment.parsePercent(item);
                        outValue.heightUnit = 2;
                        continue;
                    }
                    if (item.equals("auto")) {
                        outValue.sizeHeight = 0;
                        outValue.heightUnit = 3;
                        continue;
                    }

                    outValue.sizeHeight = Environment.parseLength(item).getIntValue();
                    outValue.heightUnit = 1;
                } catch (WrappedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * On failure the error is logged and both color and colorSet keep their earlier values.
     */
    private static void parseColor(BackgroundStyle outValue, String value) {
        try {
            outValue.setColor(Environment.parseColor(value));
        } catch (WrappedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Values not starting with "url(" are ignored; the url ends at the last ')', or without one
     * at the end of the value.
     */
    private static void parseImage(BackgroundStyle outValue, String value) {
        if (value.startsWith("url(")) {
            int i = value.indexOf('(');
            int j = value.lastIndexOf(')');
            // For "url( a.png )", i is 3 and j is 11, so substring(4, 11) trims to "a.png"; quotes
            // are kept, so "url('a.png')" stores "'a.png'".
            outValue.setImage(value.substring(i + 1, j > i ? j : value.length()).trim());
        }
    }

    /**
     * Slot 3 is x and 4 is y; a third token ends the loop, and a single token sets x only. slot++
     * sits outside the try, so a token that fails still uses up its position.
     */
    private static void parsePosition(BackgroundStyle outValue, String value) {

        String[] splits = Environment.splitValues(value);
        int slot = 3;

        for (String item : splits) {

            try {
                if (slot == 3) {
                    if (item.endsWith("%")) {
                        outValue.xPositionUnit = 2;
                        outValue.setOffsetX(Environment.parsePercent(item));
                    } else if (item.equals("left")) {
                        outValue.setOffsetX(0);
                        outValue.xPositionUnit = 2;
                    } else if (item.equals("right")) {
                        outValue.setOffsetX(1);
                        outValue.xPositionUnit = 2;
                    } else if (item.equals("center")) {
                        outValue.setOffsetX(0.5f);
                        outValue.xPositionUnit = 2;
                    } else {
                        // The unit is set before parsing, so a length that fails to parse leaves
                        // unit 1 with the previous offset.
                        outValue.xPositionUnit = 1;
                        outValue.setOffsetX(Environment.parseLength(item).getIntValue());
                    }
                } else if (slot == 4) {

                    if (item.endsWith("%")) {
                        outValue.yPositionUnit = 2;
                        outValue.setOffsetY(Environment.parsePercent(item));
                    } else if (item.equals("top")) {
                        outValue.setOffsetY(0);
                        outValue.yPositionUnit = 2;
                    } else if (item.equals("bottom")) {
                        outValue.setOffsetY(1);
                        outValue.yPositionUnit = 2;
                    } else if (item.equals("center")) {
                        outValue.setOffsetY(0.5f);
                        outValue.yPositionUnit = 2;
                    } else {
                        outValue.yPositionUnit = 1;
                        outValue.setOffsetY(Environment.parseLength(item).getIntValue());
                    }
                } else break;
            } catch (WrappedException e) {
                e.printStackTrace();
            }
            slot++;
        }

    }

    /**
     * Only the first token counts; an unknown keyword leaves repeat unchanged.
     */
    private static void parseRepeat(BackgroundStyle outValue, String value) {

        String[] splits = Environment.splitValues(value);

        if (splits.length >= 1) {
            String n = splits[0];
            switch (n) {
                case "repeat":
                    outValue.setRepeat(1);
                    break;
                case "no-repeat":
                    outValue.setRepeat(4);
                    break;
                case "repeat-x":
                    outValue.setRepeat(2);
                    break;
                case "repeat-y":
                    outValue.setRepeat(3);
                    break;
            }
        }
    }

    /**
     * Needs at least two tokens, so a single value such as "50%" changes nothing. Width is stored
     * before height is parsed, so a height that fails to parse leaves the new width with the old
     * height.
     */
    private static void parseSize(BackgroundStyle outValue, String value) {
        String[] splits = Environment.splitValues(value);

        if (splits.length >= 2) {

            String width = splits[0];
            String height = splits[1];

            try {
                if (width.endsWith("%")) {
                    outValue.sizeWidth = Environment.parsePercent(width);
                    outValue.widthUnit = 2;
                }else if (width.equals("auto")) {
                    outValue.sizeWidth = 0;
                    outValue.widthUnit = 3;
                }else {
                    outValue.sizeWidth = Environment.parseLength(width).getIntValue();
                    outValue.widthUnit = 1;
                }

                if (height.endsWith("%")) {
                    outValue.sizeHeight = Environment.parsePercent(height);
                    outValue.heightUnit = 2;
                }else if (height.equals("auto")) {
                    outValue.sizeHeight = 0;
                    outValue.heightUnit = 3;
                }else {
                    outValue.sizeHeight = Environment.parseLength(height).getIntValue();
                    outValue.heightUnit = 1;
                }
            } catch (WrappedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Goes through setRadius so an already built drawable gets the new radius too.
     */
    private static void parseRadius(BackgroundStyle outValue, String value) {
        Length length = Environment.toLength(value);
        outValue.setRadius(length.getIntValue());
    }

    /**
     * Shows the image url when set, otherwise the color as a decimal int; opaque black,
     * 0xFF000000, prints -16777216.
     */
    public String toString() {
        return  (!Environment.isEmpty(image) ? (" url(" + image + ")") : ("" + color));
    }
}
