/*
 * Unchecked generic cast that lets a caller assign an Object to any type without writing the cast
 * itself.
 */
package com.altano.base.utils;

public class CastUtil {
    /**
     * The target type is inferred from the call site; a wrong type fails with ClassCastException
     * only where the result is used as that type.
     */
    public static <T>T cast(Object object) {
        return (T)object;
    }
}
