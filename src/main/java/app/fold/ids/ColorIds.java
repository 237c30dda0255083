/*
 * Holds one fixed integer constant named for the primary colour.
 */
package app.fold.ids;

public final class ColorIds {
    public static final int primaryColor = 2131099696;
}
