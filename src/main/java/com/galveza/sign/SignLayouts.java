/*
 * Holds two layout ids assigned in a static initializer, so they are not compile-time constants
 * and are not inlined into callers.
 */
package com.galveza.sign;

/**
 * Layout resource ids for the activity and the camera fragment, fixed at build time.
 */
public final class SignLayouts {

  public static final int signActivityLayout;
  public static final int cameraFragmentLayout;

  static {


          signActivityLayout = 2131559324;
          cameraFragmentLayout = 2131559325;
  }



}
