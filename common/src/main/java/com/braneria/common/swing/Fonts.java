/*
 * Holds an ordered list of fonts. Fonts added by filename are loaded from classpath resources
 * through FontUtil and derived to plain style at the current size, 24 unless changed. The filename
 * constructors use tryLoadFont, so files that fail to load are skipped after FontUtil logs a
 * warning. The Font[] constructor stores its fonts unchanged, and getFonts returns a read-only
 * view.
 */
package com.braneria.common.swing;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class Fonts
{
  private static final Logger log = Logger.getLogger(Fonts.class);

  private List<Font> _fonts = new ArrayList<Font>();

  public List<Font> getFonts()
  { return Collections.unmodifiableList(_fonts); }

  public Font getFont(String fontName)
  {
    // Linear search by face name in which the first match wins; equals is called on fontName, so
    // it must not be null.
    for (Font f : _fonts)
      if (fontName.equals(f.getFontName()))
        return f;

    return null;
  }

  
  public void loadFont(String filename)
    throws IOException, FontFormatException
  {
    // The size applied is the one current at load time, so a later setFontSize does not resize
    // fonts already in the list.
    _fonts.add(FontUtil.loadFont(filename).deriveFont(Font.PLAIN, _fontSize));
  }

  public void tryLoadFont(String filename)
  {
    Font f = FontUtil.tryLoadFont(filename);
    if (f != null)
      _fonts.add(f.deriveFont(Font.PLAIN, _fontSize));
  }

  public Fonts()
  { }

  public Fonts(Collection<String> filenames)
  {
    for (String filename : filenames)
      tryLoadFont(filename);
  }

  public Fonts(String[] filenames)
  {
    for (String f : filenames)
      tryLoadFont(f);
  }

  public Fonts(Font[] fonts)
  {
    for (Font f : fonts)
      _fonts.add(f);
  }

  /**
   * Field initializers run before constructor bodies, so the filename constructors already load at
   * 24 here.
   */
  private int _fontSize = 24;


  public int getFontSize()
  { return _fontSize; }

  public void setFontSize(int fontSize)
  { _fontSize = fontSize; }
}
