package com.braneria.common.swing;

import java.awt.Component;

import javax.swing.Box;

public class BoxUtil {
  /** Right align a row by putting a glue at the front. */
  public static Box rightAlignedBox(Component...row) {
    Box b = Box.createHorizontalBox();
    b.add(Box.createHorizontalGlue());
    // Adding a component that already has a parent removes it from that parent first.
    for (Component c : row) b.add(c);
    return b;
  }

  /** Left align a row by putting a glue at the end. */
  public static Box leftAlignedBox(Component...row) {
    Box b = Box.createHorizontalBox();
    for (Component c : row) b.add(c);
    b.add(Box.createHorizontalGlue());
    return b;
  }

  /** Split a row, filling the space between components with horizontal glue. */
  public static Box horizontalSplitBox(Component c1, Component c2) {
    Box b = Box.createHorizontalBox();
    b.add(c1);
    b.add(Box.createHorizontalGlue());
    b.add(c2);
    return b;
  }
  
  /** Horizontally center a row by adding glue on both ends. */
  public static Box horizontallyCenteredBox(Component...row) {
    Box b = Box.createHorizontalBox();
    // Two glues share the spare width equally, which keeps the row centered.
    b.add(Box.createHorizontalGlue());
    for (Component c : row) b.add(c);
    b.add(Box.createHorizontalGlue());
    return b;
  }

  public static Box horizontalBox(Component...row) {
    Box b = Box.createHorizontalBox();
    for (Component c : row) b.add(c);
    return b;
  }

  public static Box verticalBox(Component...row) {
    Box b = Box.createVerticalBox();
    for (Component c : row) b.add(c);
    return b;
  }

  /**
   * Only static helpers.
   */
  private BoxUtil() {}
}
