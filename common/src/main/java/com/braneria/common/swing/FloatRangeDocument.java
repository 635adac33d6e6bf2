package com.braneria.common.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * FloatRangeDocument throws out all float input that isn't within a specified range.
 */
public class FloatRangeDocument extends PlainDocument {
  private static final long serialVersionUID = 42L;
  private float _min, _max;

  public FloatRangeDocument(float min, float max) {
    _min = min;
    _max = max;
  }

  public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException {
    try {
      // The text that the insert would leave is parsed: it must be a float within [min, max], and
      // null or NaN input is rejected.
      String text = new StringBuilder(getText(0, getLength())).insert(offset, str).toString();
      float f = Float.parseFloat(text);
      if (f >= _min && f <= _max) super.insertString(offset, str, attrs);
      else badInsert(offset, str, attrs);
    } catch (Exception e) {
      badInsert(offset, str, attrs);
    }
  }

  protected void badInsert(int offset, String value, AttributeSet attrs) {}
}
