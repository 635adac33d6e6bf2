/*
 * Lets the user pick a font from a combo box of named Font objects and a size from an integer
 * field, then pushes the result onto registered components. Fonts enter the list either directly
 * or after being loaded as TrueType data from classpath resources. An action in the combo box or
 * size field, or moving focus off the size field, calls changeFont. changeFont derives a plain
 * font at the chosen size and sets it on every registered component. It then notifies font
 * listeners with an event whose command is "Font", and repacks the parent window if one was set.
 */
package com.braneria.common.swing;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A widget for selecting fonts and sizes.
 * 
 */

public class FontChooser extends JPanel
  implements ActionListener, FocusListener
{
  private static final long serialVersionUID = 42L;

  private static final Logger log = Logger.getLogger(FontChooser.class);
  
  public int getFontSize()
  { return _sizeField.getInt(); }
  
  public void setFontSize(int s)
  { _sizeField.setInt(s); }

  Font loadFont(String filename)
    throws IOException, FontFormatException
  {
    // The name is resolved through the class loader, so it is a classpath resource path, not a
    // file system path; try-with-resources closes the stream after createFont has read it.
    try (InputStream in = FontChooser.class.getClassLoader()
      .getResourceAsStream(filename))
    {
      return Font.createFont(Font.TRUETYPE_FONT, in);
    }
  }
  
  public boolean setFont(String fontName)
  {
    // Returns false and leaves the selection unchanged when no item has that name.
    Object o = _fontList.getNamedItem(fontName);
    if (o != null)
    {
      _fontList.setSelectedItem(o);
      return true;
    }
    return false;
  }

  public void setParent(Window c)
  { _parent = c; }

  public void addFont(String name, Font f)
  { _fontList.addItem(name, f); }

  /**
   * The font's face name from getFontName becomes its display name in the list.
   */
  public void addFont(Font f)
  { _fontList.addItem(f.getFontName(), f); }

  public void addFonts(Collection<Font> c)
  {
    for (Font f : c)
      addFont(f);
  }

  public void addFont(String filename)
    throws IOException, FontFormatException
  { addFont(loadFont(filename)); }

  public void addFont(String name, String filename)
    throws IOException, FontFormatException
  { addFont(name, loadFont(filename)); }

  /**
   * Components are kept in a HashSet, so registering one twice keeps a single entry, and the order
   * in which components receive the font is not fixed.
   */
  public void addFontible(Component c)
  { _components.add(c); }

  public void removeFontible(Component c)
  { _components.remove(c); }

  public void changeFont()
  {
    Font f = getCurrentFont();
    if (log.isDebugEnabled())
      log.debug("new font = " + f);
    for (Component c : _components)
    {
      if (log.isDebugEnabled())
        log.debug("repainting " + c);

      c.setFont(f);
    }

    // The field is an AWTEventMulticaster chain, so this one call reaches every listener added
    // through addFontListener.
    if (_fontListener != null)
      _fontListener.actionPerformed(new ActionEvent(this, 0, "Font"));
    // Repacking lets the window resize to fit the new font metrics.
    if (_parent != null)
      _parent.pack();
  }

  public Font getCurrentFont()
  {
    Font f = (Font) _fontList.getModel().getSelectedItem();

    // The style is always forced to plain, and the size comes from the size field, which yields 0
    // for empty text. For example, a selected bold font with "18" in the field gives a plain
    // 18-point font.
    return f.deriveFont(Font.PLAIN, getFontSize());
  }

  public void actionPerformed(ActionEvent ev)
  {
    log.debug("font changed by action");
    changeFont();
  }

  public void focusGained(FocusEvent ev)
  { }
  
  public void focusLost(FocusEvent ev)
  {
    log.debug("font changed by moving focus");
    changeFont();
  }

  private EasyComboBox<Font> _fontList;

  private IntField _sizeField;

  private Set<Component> _components = new HashSet<Component>();

  private Window _parent;

  private ActionListener _fontListener;

  public FontChooser()
  {
    setLayout(new FlowLayout());
    _fontList = new EasyComboBox<Font>();
    _sizeField = new IntField(3);

    _fontList.addActionListener(this);
    _sizeField.addActionListener(this);
    // Only the size field gets a focus listener, so typing a size and tabbing away applies it
    // without pressing Enter.
    _sizeField.addFocusListener(this);

    add(_fontList);
    add(_sizeField);
  }

  public void removeFontListener(ActionListener l)
  { _fontListener = AWTEventMulticaster.remove(_fontListener, l); }

  public void addFontListener(ActionListener l)
  { _fontListener = AWTEventMulticaster.add(_fontListener, l); }

}
