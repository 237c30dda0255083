/*
 * Boolean flag constants; DEFAULT_FLAG holds the same boxed value as FALSE_FLAG.
 */
package app.imageload;

public final class BooleanDefaults {
    public static final Boolean FALSE_FLAG = false;
    public static final Boolean DEFAULT_FLAG = FALSE_FLAG;
}
