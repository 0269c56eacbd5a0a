/*
 * Fixed integer ids for five names, with _all at zero and the rest numbered upward.
 */
package com.ixlano.storytree;

public class BR {
  public static final int _all = 0;

  public static final int commentBean = 1;

  public static final int follow = 2;

  public static final int message = 3;

  public static final int story = 4;
}
