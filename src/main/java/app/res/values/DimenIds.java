/*
 * Holds one resource id as a compile-time constant, inlined at each use.
 */
package app.res.values;

/** @noinspection ALL*/
public final class DimenIds
{
    public static final int dimenResId = 2131165663;
}
