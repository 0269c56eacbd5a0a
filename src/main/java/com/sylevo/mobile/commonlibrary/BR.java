/*
 * Fixed integer ids, one per name, counting up from 0 for _all, with no logic attached.
 */
package com.sylevo.mobile.commonlibrary;

public class BR {
  public static final int _all = 0;
  public static final int commentBean = 1;
  public static final int follow = 2;
  public static final int message = 3;
  public static final int story = 4;
}
