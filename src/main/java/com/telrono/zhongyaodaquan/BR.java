/*
 * Integer ids of the data-binding variables, with _all at 0 and the other names numbered in
 * alphabetical order. Bindings set and notify a variable by its id, and 0 notifies every variable
 * at once.
 */
package com.telrono.zhongyaodaquan;

/**
 * The binding variables' ids, as DataBinderMapperImpl's InnerBrLookup names them.
 */
public class BR {
  public static final int _all = 0;

  public static final int drawableLeft = 1;

  public static final int drawableRes = 2;

  public static final int hint = 3;

  public static final int item = 4;

  public static final int model = 5;

  public static final int presenter = 6;

  public static final int scheme = 7;

  public static final int screenHeight = 8;

  public static final int searchPath = 9;

  public static final int str = 10;

  public static final int subTitle = 11;

  public static final int title = 12;

  public static final int topRes = 13;
}
