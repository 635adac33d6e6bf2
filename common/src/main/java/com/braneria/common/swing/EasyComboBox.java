package com.braneria.common.swing;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;

/**
 * Helper for managing what the combo box displays and returns.
 */
public class EasyComboBox<E> extends JComboBox {
    private static final long serialVersionUID = 42L;
    private EasyComboBoxRenderer _renderer;
    private Map<String,E> _byName = new HashMap<String, E>();

    /**
     * Add an item that works like a key-value pair.
     *
     * @param str The key for the value.
     * @param o   The value.
     */
    public void addItem(String str, E o) {
        // The renderer maps value to label and _byName maps label to value. The model holds the
        // value, so getSelectedItem returns it while the label is shown. A repeated name or value
        // keeps the latest mapping.
        _renderer.addItem(str, o);
        _byName.put(str, o);
        addItem(o);
    }

    /** Removes all items. */
    public void removeAllItems() {
        _byName.clear();
        _renderer.removeAllItems();
        super.removeAllItems();
    }

    /**
     * Constructor. Sets the name-value renderer.
     */
    public EasyComboBox() {
        // The renderer must exist before addItem(String, E) is called.
        _renderer = new EasyComboBoxRenderer();
        setRenderer(_renderer);
    }

    public E getNamedItem(String name) {
        return _byName.get(name);
    }
}
