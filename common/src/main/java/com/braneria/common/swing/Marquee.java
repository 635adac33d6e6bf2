/*
 * Draws text scrolling right to left, one pixel per tick, across a fixed-size component, driven by
 * a MarqueeThread that calls scroll() after each delay. One message is current, and later ones
 * wait in a queue until the current one has moved far enough. At that point it moves to a list of
 * leaving messages, which keep scrolling until they pass the left edge. A flash message freezes
 * scrolling and is drawn centred until its own thread clears it. The component's monitor guards
 * the state shared by the ticker, the flash threads and painting.
 */
package com.braneria.common.swing;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.LinkedList;
import java.util.Queue;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * A text window that can display scrolling text. Since its height should match
 * the widget's font height, the font size needs to be set before calling
 * setFont().
 * 
 */
public class Marquee extends JComponent
{
  private static final long serialVersionUID = 42L;

  private static final Logger log = Logger.getLogger(Marquee.class);

  /**
   * @param width preferred width, in pixels
   * @param height preferred height, in pixels
   */
  public Marquee(int width, int height)
  {
    setOpaque(false);
    setDoubleBuffered(true);
    _height = height;
    _width = width;
    // The ticker is created here but runs only after start().
    _thread = new MarqueeThread(this);
  }

  public void setDelay(int millis)
  { _thread.setDelay(millis); }

  private MarqueeThread _thread;

  /**
   * Gap in pixels between the end of one message and the start of the next; a negative value
   * selects the other rule in checkQueue.
   */
  private int _separation = 10; // in pixels

  public synchronized void setSeparation(int pixels)
  { _separation = pixels; }

  private int _messageSize = 0,
              _messageHeight = 0,
              _topMargin = 0;

  /**
   * The centring flag and the top margin take effect at the next size computation, not when they
   * are set.
   */
  private boolean _centered = true; // calculate best top margin if true

  public synchronized void setTopMargin(int pixels)
  { _topMargin = pixels; }

  public synchronized void setCentered(boolean c)
  { _centered = c; }

  private int _topOffset = 0;

  @Override
  public synchronized void setFont(Font f)
  {
    super.setFont(f);
    // Changing the font recomputes the current width, the line height and the widths of leaving
    // messages.
    computeNewSize();
  }

  private void computeSize()
  {
    // Runs for each new message; once the line height is known it is kept, and only the width is
    // remeasured.
    FontMetrics m = getFontMetrics(getFont());

    // message won't change midstream
    if (_message != null)
      _messageSize = m.stringWidth(_message);

    // font shouldn't have changed in the middle of this, but be safe
    if (_messageHeight == 0)
      _messageHeight = m.getHeight();

    setTopOffset();
  }

  private void setTopOffset()
  {
    if (_centered)
    {
      // Integer division: a height of 50 and a message height of 19 give an offset of 15, so the
      // baseline falls at 15 + 19 = 34.
      _topOffset = (_height - _messageHeight) / 2;
      log.debug("_topOffset = " + _topOffset + "; _height = " + _height +
                "; _messageHeight = " + _messageHeight);
    }
    else
      _topOffset = _topMargin;
  }

  private void computeNewSize()
  {
    // displayed message may well have changed, recalculate size.
    FontMetrics m = getFontMetrics(getFont());

    // message won't change midstream
    if (_message != null)
      _messageSize = m.stringWidth(_message);

    _messageHeight = m.getHeight();
    setTopOffset();

    for (MarqueeMessage mm : _leaving)
    {
      // Leaving messages are remeasured so their removal point follows the new font.
      mm.width = m.stringWidth(mm.msg);
    }
  }

  @Override
  public Dimension getPreferredSize()
  { return new Dimension(_width, _height); }


  private int _height, _width;

  private String _message = null;

  private String _flashMessage = null;

  private Thread _flashThread = null;

  private Queue<String> _pending = new LinkedList<String>();

  private Queue<MarqueeMessage> _leaving = new LinkedList<MarqueeMessage>();

  private int _textPosition = 0;

  public synchronized void scrollNow(String message)
  {
    // Drops the queue and replaces the current message at once; the replaced message keeps
    // scrolling out as a leaving message.
    _pending.clear();
    startNewMessage(message);
    repaint();
  }

  public synchronized void scroll(String message)
  {
    // An empty marquee starts the message immediately; otherwise messages wait in arrival order.
    if (_message == null)
    {
      startNewMessage(message);
      repaint();
    }
    else
      _pending.offer(message);
  }

  public synchronized void clear()
  {
    // Leaving messages are not cleared and still scroll off.
    _message = null;
    _pending.clear();
    repaint();
  }

  public synchronized void flash(String message, final int millis)
  { flash(message, millis, true); }

  public synchronized void flash(String message, final int millis,
                                 boolean restoreScrolling)
  {
    _flashMessage = message;
    _flashThread = new Thread() {
      @Override
      public void run()
      {
        // An interrupt ends the sleep early, and the flash is then cleared as if time had run out.
        try
        { Thread.sleep(millis); }
        catch (InterruptedException e)
        { }
        // A later flash has its own thread, which clears it.
        synchronized (Marquee.this)
        { if (_flashThread == this) unflash(); }
      }
    };
    _flashThread.start();
    // With restoreScrolling false, the current message and the queue are dropped, so after the
    // flash only the leaving messages remain.
    if (!restoreScrolling)
      clear();
    else
      repaint();
  }

  public synchronized void unflash()
  { _flashMessage = null; }

  private void startNewMessage()
  {
    if (_pending.size() > 0)
      startNewMessage(_pending.poll());
  }

  private void startNewMessage(String message)
  {
    // The outgoing message keeps its position and width, so it continues from where it was.
    if (_message != null)
    {
      // put the current message in leaving
      _leaving.offer(new MarqueeMessage(_message, _textPosition, _messageSize));
    }
    _message = message;
    _textPosition = 0;
    computeSize();
  }

  /**
   * See if it is time to bring in a new message. Start it if so.
   */
  private void checkQueue()
  {
    if (_message == null)
      startNewMessage();
    else
    if (_separation >= 0)
    {
      // Example: a 300-pixel message with separation 10 lets the next one start once the position
      // reaches 310, leaving a 10-pixel gap.
      if (_messageSize + _separation <= _textPosition)
        startNewMessage();
    }
    else {
      // Waits until the message is fully past the left edge, plus the magnitude of the separation.
      // Example: a 300-pixel message, separation -1 and width 400 start the next one at position
      // 701.
      if (_messageSize - _separation + _width <= _textPosition)
        startNewMessage();
    }
  }

  private void advanceLeaving()
  {
    // Iterates over a copy so that entries can be removed from the queue inside the loop.
    for (MarqueeMessage m : new LinkedList<MarqueeMessage>(_leaving))
    {
      ++m.pos;
      // Past this point the x coordinate, width minus pos, is less than minus the message width,
      // so the text is entirely off the left edge.
      if (m.pos > m.width + _width)
        _leaving.remove(m);
    }
  }

  public synchronized void scroll()
  {
    // Nothing advances during a flash, so scrolling resumes where it stopped.
    if (_flashMessage == null)
    {
      advanceLeaving();
      ++_textPosition;
      checkQueue();
      repaint();
    }
  }

  /**
   * Each call starts a new thread running the same ticker object.
   */
  public void start()
  { new Thread(_thread).start(); }

  /**
   * Position 0 draws the text at the right edge, and each tick moves it one pixel left.
   */
  private int textCoord()
  { return _width - _textPosition; }

  private int textCoord(int pos)
  { return _width - pos; }

  @Override
  public synchronized void paintComponent(Graphics g)
  {
    if (_flashMessage == null)
    {
      for (MarqueeMessage m : _leaving)
      {
        // The baseline is the top offset plus the line height, and leaving messages are drawn
        // before the current one.
        g.drawString(m.msg, textCoord(m.pos), _topOffset + _messageHeight);
      }
      if (_message != null)
      {
        g.drawString(_message, textCoord(), _topOffset + _messageHeight);
      }
    }
    else
    {
      FontMetrics m = getFontMetrics(getFont());
      int flashWidth = m.stringWidth(_flashMessage);
      // The flash text is centred horizontally using the current font, on the same baseline as
      // scrolling text.
      g.drawString(_flashMessage, (_width - flashWidth) / 2, _topOffset + _messageHeight);
    }
  }

  /**
   * Demo: a 400 by 50 marquee with a font loaded from a resource and separation -1 queues two
   * messages, starts the ticker, and flashes a message after four seconds for five seconds.
   */
  public static void main(String[] args)
    throws Exception
  {
    JFrame frame = new JFrame();
    Marquee me = new Marquee(400, 50);
    frame.add("Center", me);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
    me.setFont(FontUtil.loadFont("Asteria.ttf").deriveFont(Font.PLAIN, 16.0f));
    me.setSeparation(-1);
    me.scroll("\u1f10\u03bd \u1f00\u03c1\u03c7\u1fc7 \u1f26\u03bd \u1f41 \u03bb\u1f79\u03b3\u03bf\u03c2, \u03ba\u03b1\u1f76 \u1f41 \u03bb\u1f79\u03b3\u03bf\u03c2 \u1f26\u03bd \u03c0\u03c1\u1f78\u03c2 \u03c4\u1f78\u03bd \u03b8\u03b5\u1f79\u03bd, \u03ba\u03b1\u1f76 \u03b8\u03b5\u1f78\u03c2 \u1f26\u03bd \u1f41 \u03bb\u1f79\u03b3\u03bf\u03c2.");
    me.scroll("\u1f10\u03bd \u1f00\u03c1\u03c7\u1fc7 \u1f10\u03c0\u03bf\u1f77\u03b7\u03c3\u03b5\u03bd \u1f41 \u03b8\u03b5\u1f78\u03c2 \u03c4\u1f78\u03bd \u03bf\u1f50\u03c1\u03b1\u03bd\u1f78\u03bd \u03ba\u03b1\u1f76 \u03c4\u1f74\u03bd \u03b3\u1fc6\u03bd.");
    me.start();
    Thread.sleep(4000);
    me.flash("Hello World!", 5000);
  }
}
