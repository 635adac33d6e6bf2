/*
 * Unchecked exception offering the four usual Throwable constructors, so callers need not declare
 * it.
 */
package com.braneria.common;

@SuppressWarnings({"ThrowableInstanceNeverThrown"})
public class DireException extends RuntimeException {
  private static final long serialVersionUID = 42L;

  public DireException() {
    super();
  }

  public DireException(String msg) {
    super(msg);
  }

  public DireException(Throwable t) {
    super(t);
  }

  public DireException(String msg, Throwable t) {
    super(msg, t);
  }
}
