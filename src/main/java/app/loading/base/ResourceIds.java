/*
 * Holds one integer resource identifier constant, defaultStyle.
 */
package app.loading.base;

public final class ResourceIds {
    public static final int defaultStyle = 2131886080;
}
