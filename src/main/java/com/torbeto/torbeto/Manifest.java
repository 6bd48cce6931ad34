/*
 * Constants holding the app's custom permission names, each prefixed with the application package,
 * so code can refer to these permissions without retyping the strings.
 */
package com.torbeto.torbeto;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.torbeto.torbeto.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.torbeto.torbeto.permission.MAPS_RECEIVE";
  }
}
