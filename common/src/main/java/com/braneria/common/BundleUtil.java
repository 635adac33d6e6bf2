package com.braneria.common;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** Super simple message internationalization will work for most use cases. */
@SuppressWarnings({"ClassWithoutLogger"})
public class BundleUtil {
    // Loads the bundle named after the class plus "_bundle", e.g. com.x.Foo loads
    // com.x.Foo_bundle.
    public static ResourceBundle getBundle(Class cls) {
        return ResourceBundle.getBundle(cls.getName() + "_bundle");
    }

    // MessageFormat treats single quotes as escapes, so apostrophes in bundle text must be
    // doubled.
    public static String format(ResourceBundle bundle, String key, Object... args) {
        return MessageFormat.format(bundle.getString(key), args);
    }
}
