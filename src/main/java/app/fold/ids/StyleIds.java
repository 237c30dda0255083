/*
 * Holds one fixed integer constant named for the dashboard style.
 */
package app.fold.ids;

public final class StyleIds {
    public static final int dashboardStyle = 2131886095;
}
