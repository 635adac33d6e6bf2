/*
 * Word-wrapping text area whose keystrokes are translated by a MappedKeyListener, which init
 * attaches as both a key and a focus listener. Passing a null char map detaches that listener, so
 * typing goes straight to the document. A later non-null map reattaches it and installs the map,
 * and the commit delay calls pass through to the listener.
 */
package com.braneria.common.swing;

import com.braneria.common.text.CharMap;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * A text area that maps characters typed to a sequence specified by a {@link CharMap}.
 * 
 */
public class MappedTextArea extends JTextArea
{
  private static final long serialVersionUID = 42L;

  private MappedKeyListener _mapper;

  /**
   * Each constructor calls this after super, so the mapper is attached but has no map until
   * setCharMap is called.
   */
  private void init()
  {
    _mapper = new MappedKeyListener();
    _mapper.setTextComponent(this);
    addKeyListener(_mapper);
    addFocusListener(_mapper);
    setLineWrap(true);
    setWrapStyleWord(true);
  }

  public MappedTextArea()
  { init(); }

  public MappedTextArea(Document doc)
  {
    super(doc);
    init();
  }

  public MappedTextArea(Document doc, String text, int rows, int columns)
  {
    super(doc, text, rows, columns);
    init();
  }

  public MappedTextArea(int rows, int columns)
  {
    super(rows, columns);
    init();
  }

  public MappedTextArea(String text)
  {
    super(text);
    init();
  }

  public MappedTextArea(String text, int rows, int columns)
  {
    super(text, rows, columns);
    init();
  }

  /**
   * Tracks attachment so that a non-null map arriving after a null one adds the listener back
   * exactly once.
   */
  private boolean _listening = true;
  
  public void setCharMap(CharMap mapping)
  {
    if (mapping == null)
    {
      if (_mapper != null)
      {
        removeKeyListener(_mapper);
        removeFocusListener(_mapper);
        _listening = false;
      }
    }
    else
    {
      if (!_listening)
      {
        addKeyListener(_mapper);
        addFocusListener(_mapper);
        _listening = true;
      }
      _mapper.setCharMap(mapping);
    }
  }

  public void setCommitDelay(int millis)
  { _mapper.setCommitDelay(millis); }

  public int getCommitDelay()
  { return _mapper.getCommitDelay(); }

}
