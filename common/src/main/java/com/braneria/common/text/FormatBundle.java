/*
 * Wraps a ResourceBundle so a string can be looked up raw or with MessageFormat placeholders
 * filled in. A FormatBundle is built from a bundle base name, from BundleUtil for a class, or from
 * a bundle passed in directly.
 */
package com.braneria.common.text;

import com.braneria.common.BundleUtil;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Simple wrapper of a resourcebundle that has localized strings format
 */
public class FormatBundle  {
    public static FormatBundle getBundle(String name) {
        return new FormatBundle(ResourceBundle.getBundle(name));
    }

    public static FormatBundle getBundle(Class clazz) {
        return new FormatBundle(BundleUtil.getBundle(clazz));

    }

    /**
     * Construct with a bundle to help out
     */
    public FormatBundle(ResourceBundle bundle) {
        _bundle = bundle;
    }

    public ResourceBundle getBundle() {
        return _bundle;
    }

    /**
     * Called with only a key, Java picks this exact overload, so quotes and braces in the text
     * come back unchanged.
     */
    public String getString(String key) {
        return _bundle.getString(key);
    }

    public String getString(String key, Object... args) {
        // Quotes and braces in the pattern follow MessageFormat rules, so a literal apostrophe
        // must be doubled.
        return MessageFormat.format(_bundle.getString(key), args);
    }

    private ResourceBundle _bundle;
}
