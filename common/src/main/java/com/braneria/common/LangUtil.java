package com.braneria.common;

/** Facts about the platform the program runs on. */
public class LangUtil {
  public static boolean isWindows() {
    return System.getProperty("os.name", "").startsWith("Windows");
  }

  private LangUtil() {
  }
}
