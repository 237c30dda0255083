package com.galveza.component_login;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galveza.component_login";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_JS_SDK = false;
  public static final boolean MULTI_LANGUAGE_ENABLED = false;
}
