/*
 * Rejects any insert that would leave text Float.parseFloat cannot read, passing the rejected text
 * to badInsert, which subclasses may override.
 */
package com.braneria.common.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * FloatDocument throws out all input that can't be a float.
 */
public class FloatDocument extends PlainDocument {
  private static final long serialVersionUID = 42L;
  private StringBuilder _scratch = new StringBuilder();
  
  public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException {
    if (str == null) return;
    // The builder is reused across calls, so it is emptied first.
    _scratch.setLength(0);
    try {
      _scratch.append(getText(0, getLength()));
      _scratch.insert(offset, str);
      // A trailing 0 lets partial input pass: "-" becomes "-0", "1." becomes "1.0", "1e" becomes
      // "1e0", and empty text becomes "0".
      _scratch.append('0');
      Float.parseFloat(_scratch.toString());
      super.insertString(offset, str, attrs);
    } catch (BadLocationException e) {
      badInsert(offset, str, attrs);
    } catch (StringIndexOutOfBoundsException e) {
      badInsert(offset, str, attrs);
    } catch (NumberFormatException e) {
      badInsert(offset, str, attrs);
    }
  }

  protected void badInsert(int offset, String value, AttributeSet attrs) {}
}
