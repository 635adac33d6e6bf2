/*
 * String helpers for joining, splitting with trimming, capitalizing and checking decimal syntax.
 */
package com.braneria.common;

import java.util.Collection;
import java.util.regex.Pattern;

public class StringUtil {
  public static String join(String delim, Collection elements) {
    StringBuilder buf = null;
    for (Object o : elements) {
      if (buf == null) buf = new StringBuilder(o.toString());
      else {
        buf.append(delim);
        buf.append(o);
      }
    }
    return buf.toString();
  }

  /**
   * The delimiter is a regex and trailing empty parts are dropped, so split(",", "a, b,,") gives
   * ["a", "b"].
   */
  public static String[] split(String delim, String str) {
    String[] parts = str.split(delim);
    String[] ret = new String[parts.length];
    for (int i = 0; i < parts.length; i++) ret[i] = parts[i].trim();
    return ret;
  }

  public static String capitalize(String s) {
    char first = Character.toUpperCase(s.charAt(0));
    if (s.length() > 1) return String.valueOf(first) + s.substring(1);
    else return String.valueOf(first);
  }

  /**
   * Accepts an optional minus with digits, digits.digits or .digits; "1." and "1e3" fail.
   */
  private static final Pattern decimalPat = Pattern.compile("^-?(\\d+(\\.\\d+)?|\\.\\d+)$");
  public static boolean isDecimal(String s) {
    if (s == null) return false;
    return decimalPat.matcher(s).find();
  }

  private StringUtil() {
  }
}
