/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.wk.hemacar;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.wk.hemacar.permission.JPUSH_MESSAGE";
  }
}
