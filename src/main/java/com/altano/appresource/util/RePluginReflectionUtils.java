/*
 * Thin wrappers over Java reflection that turn lookup and invocation failures into the checked
 * ReflectionException, so callers handle one exception type. The Accessible variants look up a
 * method and call setAccessible(true) before returning it. The String-only getClass differs: it
 * prints the stack trace and returns null instead of throwing.
 */
package com.altano.appresource.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RePluginReflectionUtils {

   @NonNull
   public static Method getAccessibleDeclaredMethod(@NonNull Class<?> clazz, @NonNull String name, @Nullable Class<?>... parameterTypes)
           throws ReflectionException {
      // getDeclaredMethod finds methods of any visibility declared on clazz itself, not inherited
      // ones, which is why the accessible flag is set here.
      Method method = getDeclaredMethod(clazz, name, parameterTypes);
      method.setAccessible(true);
      return method;
   }

   @NonNull
   public static Method getAccessibleMethod(@NonNull Class<?> clazz, @NonNull String name, @Nullable Class<?>... parameterTypes)
           throws ReflectionException {
      // Unlike the declared variant, this searches public methods, including inherited ones.
      Method method = getMethod(clazz, name, parameterTypes);
      method.setAccessible(true);
      return method;
   }

   @NonNull
   public static Class<?> getClass(@NonNull ClassLoader classLoader, @NonNull String className)
           throws ReflectionException {
      try {
         // Loading through the given loader finds classes that are visible only to that loader.
         return classLoader.loadClass(className);
      } catch (Exception e) {
         throw new ReflectionException(e);
      }
   }

   @NonNull
   public static Class<?> getClass(@NonNull String className) {
      try {

         // The one-argument Class.forName also initializes the class, running its static
         // initializers.
         return Class.forName(className);
      } catch (Throwable e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * Finds fields of any visibility declared on clazz only; getField below searches public fields,
    * including inherited ones.
    */
   public static Field getDeclaredField(@NonNull Class<?> clazz, @NonNull String name)
           throws ReflectionException {
      try {
         return clazz.getDeclaredField(name);
      } catch (Exception e) {
         throw new ReflectionException(e);
      }
   }

   @NonNull
   public static Method getDeclaredMethod(@NonNull Class<?> clazz, @NonNull String name, @Nullable Class<?>... parameterTypes) throws ReflectionException {
      try {
         return clazz.getDeclaredMethod(name, parameterTypes);
      } catch (NoSuchMethodException e) {
         throw new ReflectionException(e);
      }
   }

   public static Field getField(@NonNull Class<?> clazz, @NonNull String name)
           throws ReflectionException {
      try {
         return clazz.getField(name);
      } catch (Exception e) {
         throw new ReflectionException(e);
      }
   }

   @NonNull
   public static Method getMethod(@NonNull Class<?> clazz, @NonNull String name, @Nullable Class<?>... parameterTypes) throws ReflectionException {
      try {
         return clazz.getMethod(name, parameterTypes);
      } catch (NoSuchMethodException e) {
         throw new ReflectionException(e);
      }
   }

   @Nullable
   public static Object invoke(@NonNull Method method, @Nullable Object receiver, @Nullable Object... args) throws ReflectionException {
      try {
         // Only access and target-thrown exceptions are wrapped. An IllegalArgumentException from
         // mismatched arguments propagates unchanged. For a wrapped InvocationTargetException, its
         // cause holds the invoked method's own exception.
         return method.invoke(receiver, args);
      } catch (IllegalAccessException | InvocationTargetException e) {
         throw new ReflectionException(e);
      }
   }

   /**
    * Checked wrapper for reflection failures; the cause constructors keep the original exception
    * available through getCause.
    */
   public static class ReflectionException extends Exception {

      public ReflectionException() {
         super();
      }

      public ReflectionException(String message) {
         super(message);
      }

      public ReflectionException(String message, Throwable cause) {
         super(message, cause);
      }

      public ReflectionException(Throwable cause) {
         super(cause);
      }
   }
}
