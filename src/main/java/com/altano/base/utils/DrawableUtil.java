/*
 * Builds rounded solid-color GradientDrawables from a color int or a color string. The Context
 * overloads convert the radius from dp to px, and use 3dp when no radius is given.
 */
package com.altano.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {
    public static Drawable createDrawable(String color,int radius) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; nothing
        // catches it here.
        return createDrawable(Color.parseColor(color),radius);
    }

    private static int dip2px(Context context, float dipValue){
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // Without usable resources, for example with a null Context, the dp value is used
            // directly as pixels.
            return (int)dipValue;
        }

        return (int) (dipValue * scale + 0.5f);
    }

    public static Drawable getDrawable(Context context,String color) {
        return createDrawable(color, dip2px(context,3));
    }

    public static Drawable createDrawable(int color,int radius) {
        GradientDrawable drawable = new GradientDrawable();

        drawable.setCornerRadius(radius);
        drawable.setColor(color);

        return drawable;
    }

    public static Drawable getDrawable(Context context,String color,int radius) {
        return createDrawable(color, dip2px(context,radius));
    }

    public static Drawable getDrawable(Context context,int color) {
        return createDrawable(color, dip2px(context,3));
    }

    public static Drawable getDrawable(Context context,int color,int radius) {
        return createDrawable(color, dip2px(context,radius));
    }
}
