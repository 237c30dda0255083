/*
 * Lists the class names directly inside a package by scanning every class path root that contains
 * its folder, whether a directory or a jar, as a Robolectric shadow of ARouter's class lister.
 * seed runs the same lookup for ARouter's routes package. It writes the result into ARouter's
 * shared-preferences cache together with the installed version name and code.
 */
package com.android.ayplatform.host;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds the route tables arouter-compiler generates by listing the classes of the APK's dex, which a
 * JVM lacks. This shadow of its lister (ClassUtils, installed by HostRunner) lists them from the class path;
 * without HostRunner, seed() fills ARouter's own cache of the table names (read when the app version is
 * unchanged) before ARouter.init runs.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public final class RouteTables {

  @Implementation
  public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
    String folder = packageName.replace('.', '/');
    Set<String> tables = new HashSet<>();
    // getResources yields one URL per class path root holding the folder, so tables from both
    // build output directories and jars are gathered into one set.
    Enumeration<URL> dirs = RouteTables.class.getClassLoader().getResources(folder);
    while (dirs.hasMoreElements()) {
      URL url = dirs.nextElement();
      if ("file".equals(url.getProtocol())) {
        String[] names = new File(url.toURI()).list();
        if (names != null) for (String n : names) add(tables, packageName, n);
      } else if ("jar".equals(url.getProtocol())) {
        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
          String n = e.nextElement().getName();
          // Only entries directly in the folder count: for folder a/b, a/b/X.class passes, while
          // a/b/c/Y.class has a slash after the prefix and is skipped.
          if (n.startsWith(folder + "/") && n.indexOf('/', folder.length() + 1) < 0) {
            add(tables, packageName, n.substring(folder.length() + 1));
          }
        }
      }
    }
    return tables;
  }

  public static void seed(Context context) throws Exception {
    Set<String> tables = getFileNameByPackageName(context, "com.alibaba.android.arouter.routes");
    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    SharedPreferences.Editor sp = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit();
    sp.putStringSet("ROUTER_MAP", tables);
    // Storing the installed package's own version is what makes the cached names count as current.
    sp.putString("LAST_VERSION_NAME", info.versionName);
    sp.putInt("LAST_VERSION_CODE", info.versionCode);
    // commit writes synchronously, so the cache is stored before the caller goes on to
    // ARouter.init.
    sp.commit();
  }

  private static void add(Set<String> tables, String packageName, String fileName) {
    if (fileName.endsWith(".class")) {
      // Strips the six characters of .class, so Foo.class in package p becomes p.Foo; files of
      // other kinds are ignored.
      tables.add(packageName + "." + fileName.substring(0, fileName.length() - 6));
    }
  }
}
