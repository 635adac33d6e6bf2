/*
 * Renders table cells with the default renderer's text and colours, but overrides the font on
 * every call with the single font stored through setGreekFont.
 */
package com.braneria.common.swing;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * A table cell renderer that displays text in a greek font.
 */
public class FontTableCellRenderer extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 42L;

  private static final Logger log = Logger.getLogger(FontTableCellRenderer.class);

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int col)
  {
    JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
    // The font is set after the superclass has configured the label, so it wins over the table's
    // own font. DefaultTableCellRenderer returns itself, so the same label is restyled for each
    // cell.
    ret.setFont(_font);
    return ret;
  }

  private Font _font;

  public Font getGreekFont()
  { return _font; }

  public void setGreekFont(Font font)
  { this._font = font; }
}
