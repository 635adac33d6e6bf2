/*
 * Text field backed by an IntDocument, so typed text is limited to digits, with helpers that read
 * and write its content as an int.
 */
package com.braneria.common.swing;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class IntField extends JTextField
{
  private static final long serialVersionUID = 42L;

  public IntField(int cols)
  { super(cols); }

  public IntField(int cols, int value)
  {
    super(cols);
    setInt(value);
  }

  public void setInt(int v)
  { setText(String.valueOf(v)); }

  public int getInt()
  {
    // An empty field, or digits too large for an int, parse to 0 instead of throwing.
    try
    { return Integer.parseInt(getText()); }
    catch (NumberFormatException e)
    { return 0; }
  }

  /**
   * JTextField calls this during construction, so every IntField gets the digit-only document.
   */
  @Override
  protected Document createDefaultModel()
  { return new IntDocument(); }
}
