/*
 * Pairs a Border with the component it surrounds, and registers itself as a property-change
 * listener on each component passed to listenTo.
 */
package com.braneria.common.swing;

import java.awt.Component;
import java.awt.FontMetrics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.border.Border;

public class EmBorder implements PropertyChangeListener {
  Component _bordered;
  Border _target;
  
  public EmBorder(Border target, Component bordered) {
    _target = target;
    _bordered = bordered;
  }
  
  public void listenTo(Component c) {
    c.addPropertyChangeListener(this);
  }

  public void resizeBorder(FontMetrics oldFm, FontMetrics newFm) {
    
  }

  public void propertyChange(PropertyChangeEvent ev) {

  }
}
