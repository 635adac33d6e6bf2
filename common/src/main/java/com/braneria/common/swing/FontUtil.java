package com.braneria.common.swing;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Utility functions for using fonts to draw GUI components.
 * Note that texts in java are measured in pixels not points (1/72 of an inch). To
 * specify sizes in a more printer relevant way, measuring in ems may be useful.
 * Here an em is taken to be the width of an em dash. Clearly this is
 * a rather arbitrary measurement when talking about different writing
 * systems, but it is a good approximation for greek and other ac systems.
 * 
 */
public class FontUtil
{
  private static final Logger log = Logger.getLogger(FontUtil.class);

  /**
   * Convert a size measured in ems to a size in pixels, according to the font
   * metrics provided.
   * 
   * @param fm
   *          Font metrics, from which to compute the size.
   * @param ems
   *          Number of ems to convert.
   * @return The size, in pixels.
   */
  public static float emsToPixels(FontMetrics fm, float ems)
  {
    // An em is the advance width of U+2014 in these metrics, truncated to whole pixels by
    // charWidth. With a 16 px dash, 2.5 ems gives 40 px.
    float emPixels = fm.charWidth('\u2014'); // long dash
    return emPixels * ems;
  }

  /**
   * Convert a size measured in pixels to ems, according to the font
   * metrics provided.
   * 
   * @param fm
   *          Font metrics, from which to compute the size.
   * @param pixels
   *          Number of pixels to convert.
   * @return The size, in ems
   */
  public static float pixelsToEms(FontMetrics fm, float pixels)
  {
    float emPixels = fm.charWidth('\u2014'); // long dash
    // Float division does not throw, so a font with a zero-width dash yields infinity or NaN.
    return pixels / emPixels;
  }


  /**
   * Convert a size measured in pixels with a given font to a size measured
   * in pixels with another font. We do this by first measuring in ems.
   * 
   * @param fmOld Font metrics with which pixels were measured
   * @param fmNew Font metrics with which pixels are to be measured
   * @param pixels Number of pixels measured using fmOld
   * @return The number of pixels when measured with fmNew
   */
  public static float scaleEms(FontMetrics fmOld, FontMetrics fmNew, float pixels)
  { return emsToPixels(fmNew, pixelsToEms(fmOld, pixels)); }

  /**
   * Load a font from a resource file.
   * @param filename Name of the file containing a font in TrueType format.
   * @return The corresponding java.awt.Font instance
   * @throws IOException if the resource is not found or cannot be read
   * @throws FontFormatException if the filename does not point to a valid font
   */
  public static Font loadFont(String filename)
    throws IOException, FontFormatException
  {
    // Resolved through the class loader, so the name is a classpath resource path with no leading
    // slash.
    URL url = Fonts.class.getClassLoader().getResource(filename);
    // A missing resource is reported as an IOException so callers handle it together with read
    // failures.
    if (url == null)
      throw new IOException("No font found");

    log.debug("url = " + url);

    InputStream in = url.openConnection().getInputStream();
    Font f;
    try {
      if (log.isDebugEnabled())
        log.debug("in class = " + in.getClass().getName());

      // Only TrueType data is accepted. Other formats raise FontFormatException.
      f = Font.createFont(Font.TRUETYPE_FONT, in);
    }
    finally {
        // The stream is closed in the finally block even when createFont throws.
        in.close();
    }
    return f;
  }

  /**
   * Version of {@link #loadFont(String)} that does not throw.
   * Instead of throwing an exception, a null font is returned and a warning
   * logged.
   *   
   * @param filename Name of the resource file containing the font
   * @return The loaded font, or null if it could not be loaded
   */
  public static Font tryLoadFont(String filename)
  {
    // Only the two checked exceptions are logged and turned into null. Runtime exceptions still
    // propagate.
    try {
      return loadFont(filename);
    }
    catch (IOException e) {
      log.warn("Unable to load font from '" + filename + "'", e);
    }
    catch (FontFormatException e) {
      log.warn("Unable to load font from '" + filename + "'", e);
    }

    return null; // fall-through (error case)
  }


  /**
   * Holds only static methods and is never instantiated.
   */
  private FontUtil()
  { }


}
