/*
 * Holds two fixed integer constants named for expand and collapse animations.
 */
package app.fold.ids;

public final class AttrIds {
    public static final int expandAnim = 2130772062;
    public static final int collapseAnim = 2130772063;
}
