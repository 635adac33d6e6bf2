/*
 * Renders combo box entries as JLabels, showing the name registered for an item through addItem
 * instead of its toString. The name map is keyed by the item object itself, and the label's colors
 * follow the list's selection state.
 */
package com.braneria.common.swing;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.log4j.Logger;

/**
 * Renderer for EasyComboBox
 */
public class EasyComboBoxRenderer extends JLabel implements ListCellRenderer {
    private static final long serialVersionUID = 42L;
    private static final Logger log = Logger.getLogger(EasyComboBoxRenderer.class);

    private Map<Object, String> _names;

    public void addItem(String name, Object o) {
        // Registering the same object again replaces its earlier name.
        _names.put(o, name);
    }

    public void removeAllItems() {
        _names.clear();
    }

    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus
    ) {
        String text = _names.get(value);
        // Falls back to toString for unnamed items and to empty text for a null value.
        setText(text != null ? text : value != null ? value.toString() : "");
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }

    public EasyComboBoxRenderer() {
        _names = new HashMap<Object, String>();
        // JLabel is not opaque by default, so without this the selection background would not be
        // painted.
        setOpaque(true);
    }
}
