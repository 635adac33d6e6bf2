/*
 * Builds JPanels that hold the given components in the order passed. The layout is a left- or
 * right-aligned FlowLayout, optionally with a set horizontal gap, or a single-row GridLayout with
 * one column per component.
 */
package com.braneria.common.swing;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class PanelUtil
{
  public static JPanel leftAlignedFlow(Component... row)
  {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    for (Component c : row)
      p.add(c);
    return p;
  }

  public static JPanel rightAlignedFlow(Component... row)
  {
    JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (Component c : row)
      p.add(c);
    return p;
  }

  public static JPanel leftAlignedFlow(int hgap, Component... row)
  {
    FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
    // FlowLayout uses hgap both between components and between the components and the panel's side
    // edges.
    layout.setHgap(hgap);
    JPanel p = new JPanel(layout);
    for (Component c : row)
      p.add(c);
    return p;
  }

  public static JPanel rightAlignedFlow(int hgap, Component... row)
  {
    FlowLayout layout = new FlowLayout(FlowLayout.RIGHT);
    layout.setHgap(hgap);
    JPanel p = new JPanel(layout);
    for (Component c : row)
      p.add(c);
    return p;
  }
  
  public static JPanel horizontalGrid(int hgap, Component... row)
  {
    // Zero rows with row.length columns keeps every component on one row of equal-width cells.
    // With no components, both counts are zero, and GridLayout throws IllegalArgumentException.
    GridLayout lo = new GridLayout(0, row.length);
    lo.setHgap(hgap);
    JPanel p = new JPanel(lo);
    for (Component c : row)
      p.add(c);

    return p;
  }

}
