/*
 * Mutable record of a message that is scrolling out: its text, the pixels it has moved so far and
 * its width in pixels.
 */
package com.braneria.common.swing;

public class MarqueeMessage
{
  public final String msg;

  public int pos;

  public int width;


  public MarqueeMessage(String msg, int pos, int width)
  {
    this.msg = msg;
    this.pos = pos;
    this.width = width;
  }
}
