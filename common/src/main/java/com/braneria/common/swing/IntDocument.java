/*
 * Text document that accepts an insertion only when the inserted string is all digits, and passes
 * anything else to badInsert, an empty hook that subclasses can override.
 */
package com.braneria.common.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.StringUtils;

public class IntDocument extends PlainDocument
{
  private static final long serialVersionUID = 42L;

  @Override
  public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
  {
    // StringUtils.isNumeric rejects a minus sign, a decimal point and null, but accepts the empty
    // string.
    if (StringUtils.isNumeric(str))
      super.insertString(offset, str, a);
    else
      badInsert(offset, str, a);
  }

  protected void badInsert(int offset, String str, AttributeSet a)
  { }
}
