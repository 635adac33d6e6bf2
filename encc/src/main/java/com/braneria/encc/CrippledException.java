/*
 * Carries the name of an encoding that the conversion refused to use.
 */
package com.braneria.encc;

public class CrippledException extends Exception {
  private String _enc;
  
  public CrippledException(String enc) {
    _enc=enc;
  }

  public String getEncoding() {
    return _enc;
  }
}
