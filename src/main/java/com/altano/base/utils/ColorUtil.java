/*
 * Converts between color strings and ARGB ints and reads the theme's primary color. The parse
 * overloads accept #RRGGBB directly and expand #RGB shorthand to #RRGGBB before calling
 * Color.parseColor. Any other input, including null, falls back to a default. The String-default
 * overload parses that default too, and returns 0 if the default cannot be parsed either.
 */
package com.altano.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorUtil {

    // 字符串颜色值转int
    public static int parse(String color) {
        // Returns 0 when the string is not in a supported form.
        return parse(color, 0);
    }

    /**
     * Expects components from 0 to 255 and pads one-digit hex values, so (10, 255, 0) gives
     * "#0aff00".
     */
    public static String toHexString(int r, int g, int b) {
        StringBuilder sb = new StringBuilder();

        String R, G, B;
        R = Integer.toHexString(r); //将r转化为16进制的字符串
        G = Integer.toHexString(g);
        B = Integer.toHexString(b);
        sb.append("#");
        sb.append(R.length() == 1 ? "0" + R : R);
        sb.append(G.length() == 1 ? "0" + G : G);
        sb.append(B.length() == 1 ? "0" + B : B);
        return sb.toString();

    }

    // 字符串颜色值转int
    public static int parse(String color, int defaultColor) {
        try {
            // The character class also lets non-hex letters through; Color.parseColor then throws,
            // and the catch returns the default.
            Pattern p = Pattern.compile("^#[0-9A-Za-z]{6}$");
            Matcher m = p.matcher(color);
            if (m.matches()){
                return Color.parseColor(color);
            }
            p = Pattern.compile("^#[0-9A-Za-z]{3}$");
            m = p.matcher(color);
            if (m.matches()){
                // Each shorthand digit is doubled by inserting a copy after it: "#a1f" becomes
                // "#aa11ff".
                StringBuilder str = new StringBuilder(color);
                str.insert(1, color.charAt(1));
                str.insert(3, color.charAt(2));
                str.insert(5, color.charAt(3));
                return Color.parseColor(str.toString());
            }
        } catch (Exception ex) { }
        return defaultColor;
    }

    // 字符串颜色值转int
    public static int parse(String color, String defaultColor) {
        try {
            Pattern p = Pattern.compile("^#[0-9A-Za-z]{6}$");
            Matcher m = p.matcher(color);
            if (m.matches()) {
                return Color.parseColor(color);
            }
            p = Pattern.compile("^#[0-9A-Za-z]{3}$");
            m = p.matcher(color);
            if (m.matches()) {
                StringBuilder str = new StringBuilder(color);
                str.insert(1, color.charAt(1));
                str.insert(3, color.charAt(2));
                str.insert(5, color.charAt(3));
                return Color.parseColor(str.toString());
            }
        } catch (Exception ex) {
        }

        // The default gets the same shorthand expansion; any other form, such as #AARRGGBB or a
        // color name, goes to Color.parseColor unchanged.
        try {
            Pattern p = Pattern.compile("^#[0-9A-Za-z]{3}$");
            Matcher m = p.matcher(defaultColor);
            if (m.matches()){
                StringBuilder str = new StringBuilder(defaultColor);
                str.insert(1, defaultColor.charAt(1));
                str.insert(3, defaultColor.charAt(2));
                str.insert(5, defaultColor.charAt(3));
                return Color.parseColor(str.toString());
            } else {
                return Color.parseColor(defaultColor);
            }
        } catch (Exception exx){
            return 0;
        }
    }

    public static int getColorPrimary(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // resolveRefs is true, so a reference to a color resource is followed and data holds the
        // final ARGB value.
        theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }
}
