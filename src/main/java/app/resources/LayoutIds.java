/*
 * Holds one integer constant assigned in a static initializer.
 */
package app.resources;

public final class LayoutIds {
    public static final int layoutId;

    static {
        layoutId = 2131823278;
    }
}
