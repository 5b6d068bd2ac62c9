/*
 * Holds the app's own permission names as string constants in the nested permission class, so code
 * can refer to them by name.
 */
package com.bradarel.ceolesson;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.bradarel.ceolesson.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE = "com.bradarel.ceolesson.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.bradarel.ceolesson.permission.MIPUSH_RECEIVE";
  }
}
