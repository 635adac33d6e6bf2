package com.braneria.common.swing;

import com.braneria.common.BundleUtil;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * The texts, icons and keys that configure a Command, read from a resource bundle. Every getter
 * returns null for a key the bundle lacks.
 */
public class AppDefaults {
    private ResourceBundle _bundle;

    public AppDefaults(String bundleName) {
        _bundle = ResourceBundle.getBundle(bundleName);
    }

    /**
     * Reads the bundle that BundleUtil.getBundle(cls) loads.
     */
    public AppDefaults(Class cls) {
        _bundle = BundleUtil.getBundle(cls);
    }

    public String get(String key) {
        return _bundle.containsKey(key) ? _bundle.getString(key) : null;
    }

    /**
     * The value names a classpath resource, e.g. "icons/open.png".
     */
    public Icon getIcon(String key) {
        String name = get(key);
        URL url = name == null ? null : AppDefaults.class.getClassLoader().getResource(name);
        return url == null ? null : new ImageIcon(url);
    }

    /**
     * The value is in KeyStroke.getKeyStroke(String) form, e.g. "control O".
     */
    public KeyStroke getKeyStroke(String key) {
        String value = get(key);
        return value == null ? null : KeyStroke.getKeyStroke(value);
    }

    /**
     * The value names a key as getKeyStroke reads it, e.g. "O".
     */
    public Integer getKeyCode(String key) {
        KeyStroke stroke = getKeyStroke(key);
        return stroke == null ? null : stroke.getKeyCode();
    }
}
