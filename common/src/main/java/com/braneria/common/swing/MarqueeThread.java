/*
 * Ticker that loops forever, sleeping for the current delay (10 ms by default) and then calling
 * scroll on its marquee. The delay is read under this object's lock on each pass, so setDelay
 * takes effect on the next tick. An interrupt skips that pass's scroll, and the loop goes on.
 */
package com.braneria.common.swing;

public class MarqueeThread implements Runnable
{
  public MarqueeThread(Marquee m)
  { _m = m; }

  private Marquee _m;

  private int _delay = 10;

  public synchronized void setDelay(int d)
  { _delay = d; }

  public synchronized int getDelay()
  { return _delay; }

  public void run()
  {
    while (true)
    {
      try
      {
        Thread.sleep(getDelay());
        _m.scroll();
      }
      catch (InterruptedException e)
      { }
    }
  }
}
