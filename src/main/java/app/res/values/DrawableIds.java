/*
 * Holds one resource id as a static final int constant, inlined at each use.
 */
package app.res.values;

/** @noinspection ALL*/
public final class DrawableIds
{
    public static final int drawableResId = 2131230849;
}
