/*
 * Static whiteboard state shared process-wide: a color list, its count and screen size.
 */
package com.cyvaza.android.live.whiteboard.bean;

import java.util.Vector;

public class WBGlobals {
  public static Vector<Integer> wbColors = null;
  public static int gWBColorNumber = 0;

  public static short gScreenWidth = 0;
  public static short gScreenHeight = 0;
}
