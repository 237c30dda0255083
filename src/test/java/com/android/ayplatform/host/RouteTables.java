package com.android.ayplatform.host;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds the route tables arouter-compiler generates by scanning the APK's dex, which a JVM lacks.
 * Its other path reads the table names from its own cache (used when the app version is unchanged): this
 * fills that cache with the tables on the class path, before ARouter.init runs.
 */
public final class RouteTables {
  private static final String PACKAGE = "com/alibaba/android/arouter/routes";

  private RouteTables() {}

  public static void seed(Context context) throws Exception {
    Set<String> tables = new HashSet<>();
    Enumeration<URL> dirs = RouteTables.class.getClassLoader().getResources(PACKAGE);
    while (dirs.hasMoreElements()) {
      URL url = dirs.nextElement();
      if ("file".equals(url.getProtocol())) {
        String[] names = new File(url.toURI()).list();
        if (names != null) for (String n : names) add(tables, n);
      } else if ("jar".equals(url.getProtocol())) {
        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
          String n = e.nextElement().getName();
          if (n.startsWith(PACKAGE + "/")) add(tables, n.substring(PACKAGE.length() + 1));
        }
      }
    }
    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    SharedPreferences.Editor sp = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit();
    sp.putStringSet("ROUTER_MAP", tables);
    sp.putString("LAST_VERSION_NAME", info.versionName);
    sp.putInt("LAST_VERSION_CODE", info.versionCode);
    sp.commit();
  }

  private static void add(Set<String> tables, String fileName) {
    // ARouter loads the Root, Interceptors and Providers tables; it loads the groups from them itself.
    if (fileName.endsWith(".class") && !fileName.contains("$$Group$$")) {
      tables.add(PACKAGE.replace('/', '.') + "." + fileName.substring(0, fileName.length() - 6));
    }
  }
}
