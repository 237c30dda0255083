/*
 * Holds one resource id as a static final int, which Java inlines wherever it is used.
 */
package app.res.ids;

/** @noinspection ALL*/
public final class ResourceIds
{
    public static final int resourceId = 2131822281;
}
