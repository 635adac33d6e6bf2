/*
 * Array helpers: a one-element array whose component type is the element's runtime class, and an
 * element-by-element copy of a String array.
 */
package com.braneria.common;

import java.lang.reflect.Array;

public class ArrayUtil {
  public static <T> T[] singleton(T element) {
    @SuppressWarnings({"unchecked"})
    T[] ret = (T[]) Array.newInstance(element.getClass(), 1);
    ret[0] = element;
    return ret;
  }

  public String[] copy(String[] src) {
    int len = src.length;
    String[] ret = new String[len];
    for (int i = 0; i < len; i++) ret[i] = src[i];
    return ret;
  }
}
