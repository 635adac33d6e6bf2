/*
 * Text field wired to a MappedKeyListener in the same way as the mapped text area. It has no line
 * wrapping, and setCharMap hands the map straight to the listener without detaching it.
 */
package com.braneria.common.swing;

import com.braneria.common.text.CharMap;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class MappedTextField extends JTextField
{
  private static final long serialVersionUID = 42L;

  private MappedKeyListener _mapper;

  /**
   * Each constructor runs this after super, so keys and focus reach the listener, although no map
   * is installed yet.
   */
  private void init()
  {
    _mapper = new MappedKeyListener();
    _mapper.setTextComponent(this);
    addKeyListener(_mapper);
    addFocusListener(_mapper);
  }

  public MappedTextField()
  { init(); }

  public MappedTextField(Document doc, String text, int columns)
  {
    super(doc, text, columns);
    init();
  }

  public MappedTextField(int columns)
  {
    super(columns);
    init();
  }

  public MappedTextField(String text)
  {
    super(text);
    init();
  }

  public MappedTextField(String text, int columns)
  {
    super(text, columns);
    init();
  }

  public void setCharMap(CharMap mapping)
  { _mapper.setCharMap(mapping); }

  public void setCommitDelay(int millis)
  { _mapper.setCommitDelay(millis); }

  public int getCommitDelay()
  { return _mapper.getCommitDelay(); }

}
