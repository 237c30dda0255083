/*
 * Creates objects and calls methods by class and method name through reflection, turning off
 * access checks first so non-public members work; every failure propagates to the caller.
 */
package com.altano.base.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reaches a class of another module by name, so the caller needn't depend on it.
 */
public class ReflecterHelper {

    public static Object newInstance(String className, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(parameterTypes);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        // Only methods declared on the target's runtime class are found, not inherited ones; an
        // exception thrown inside the method arrives wrapped in InvocationTargetException.
        Method method = target.getClass().getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
