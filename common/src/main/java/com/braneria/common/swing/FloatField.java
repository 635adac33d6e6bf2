/*
 * Text field whose model is a FloatDocument, so its text stays float-parseable; values are set and
 * read as floats.
 */
package com.braneria.common.swing;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Simple float input field.
 */
public class FloatField extends JTextField {
  private static final long serialVersionUID = 42L;

  public FloatField(int cols) {
    super(cols);
  }

  public FloatField(int cols, int value) {
    super(cols);
    setFloat(value);
  }
  public void setFloat(float value) {
    setText(String.valueOf(value));
  }

  /**
   * Text that is still incomplete, such as empty or a lone "-", reads as 0.0.
   */
  public float getFloat() {
    try {
      return Float.parseFloat(getText());
    } catch (NumberFormatException e) {
      return 0.0f;
    }
  }

  protected Document createDefaultModel() {
    return new FloatDocument();
  }
}
