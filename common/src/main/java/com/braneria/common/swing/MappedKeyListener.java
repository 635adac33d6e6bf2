/*
 * Intercepts keystrokes on a text component and routes printable characters through a
 * CharMapHandle taken from a CharMap. Any string the handle returns is inserted over the
 * selection, and the original key event is consumed. Input still pending in the handle is
 * committed when focus is lost, when Enter, Tab, Escape, Accept or an arrow key is pressed, or
 * when an optional one-shot Swing timer fires after a quiet period. Backspace and Undo first ask
 * the handle to cancel a partial entry. Both setCharMap and setTextComponent must be called before
 * keys arrive.
 */
package com.braneria.common.swing;

import com.braneria.common.text.CharMap;
import com.braneria.common.text.CharMapHandle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * A key listener that translates keystrokes into sequences specified by a character mapping.
 * 
 */
public class MappedKeyListener extends KeyAdapter implements FocusListener
{
  private static final Logger log = Logger.getLogger(MappedKeyListener.class);

  private CharMapHandle _map;

  private JTextComponent _target;

  public void setCharMap(CharMap mapping)
  { _map = mapping.newHandle(); }

  public void setTextComponent(JTextComponent c)
  { _target = c; }

  public MappedKeyListener()
  { }

  public MappedKeyListener(CharMap mapping, JTextComponent c)
  {
    setCharMap(mapping);
    setTextComponent(c);
  }

  void commit()
  {
    // A null result from the handle means there is nothing to insert.
    String text = _map.commit();
    if (text != null)
      insert(text);
  }

  public void focusGained(FocusEvent e)
  {
    if (_timer != null)
      _timer.start();
  }

  public void focusLost(FocusEvent e)
  {
    commit();
    if (_timer != null)
      _timer.stop();
  }

  @Override
  public void keyTyped(KeyEvent e)
  {
    char typed = e.getKeyChar();
    // Backspace and delete are repainted here because they are control characters and get consumed
    // below.
    if (typed == KeyEvent.VK_BACK_SPACE || typed == KeyEvent.VK_DELETE)
      _target.repaint();

    // Control characters are consumed so the component does not insert them; deletion itself comes
    // from the keyPressed path.
    if (Character.isISOControl(typed))
    {
      // ignore control characters, eg delete
      e.consume();
    }
    else {
      handleInput(typed, e);
    }
    // Every keystroke restarts the timer, so the commit delay counts from the last key.
    if (_timer != null)
      _timer.restart();
  }

  void handleInput(char typed, KeyEvent e)
  {
    String translated = _map.type(typed);
    if (translated != null) // also consume if want to show a partial character
      insert(translated);
    // The event is consumed even when nothing was translated, so the raw character never reaches
    // the document.
    e.consume();
  }

  @Override
  public void keyPressed(KeyEvent e)
  {
    int code = e.getKeyCode();

    // commit on any of these special control or navigation keys
    switch (code) {
    case KeyEvent.VK_BACK_SPACE:
    case KeyEvent.VK_UNDO:
      // use delete to cancel a partial glyph, then allow delete
      if (_map.cancel())
        e.consume();
      break;

    case KeyEvent.VK_TAB:
    case KeyEvent.VK_ENTER:
    case KeyEvent.VK_ESCAPE:
    case KeyEvent.VK_ACCEPT:
    case KeyEvent.VK_LEFT:
    case KeyEvent.VK_UP:
    case KeyEvent.VK_RIGHT:
    case KeyEvent.VK_DOWN:
      // Committing before the caret moves or focus leaves puts pending input at the old caret
      // position.
      commit();
      // can't find a key that needs to use escape; swallow it to disambiguate
      if (code == KeyEvent.VK_ESCAPE)
        e.consume();
      break;
    }

    if (_timer != null)
      _timer.restart();
  }

  private void insert(String str)
  {
    // Inserts at the caret and replaces any selected text.
    _target.replaceSelection(str);
    _target.repaint();
  }

  public int getCommitDelay()
  { return _timer == null ? 0 : _timer.getDelay(); }

  private Timer _timer = null;

  public void setCommitDelay(int millis)
  {
    // A zero delay discards the timer, which disables timed commits and makes getCommitDelay
    // return 0.
    if (millis == 0)
    {
      if (_timer != null)
        _timer.stop();
      _timer = null;
    }
    else
    {
      if (_timer == null)
      {
        _timer = new Timer(millis, new ActionListener()
          {
            public void actionPerformed(ActionEvent ev)
            { commit(); }
          }
        );
        // The timer is one-shot, so it fires once per quiet period and is restarted by the next
        // key.
        _timer.setRepeats(false);
      }
      else {
        _timer.setDelay(millis);
        // A running timer is restarted so the new delay takes effect at once.
        if (_timer.isRunning())
          _timer.restart();
      }
    }
  }
}
