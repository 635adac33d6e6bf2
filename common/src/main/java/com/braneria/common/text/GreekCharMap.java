package com.braneria.common.text;

/**
 * The canonical mapping of a greek-style Latin representation to its native representation.
 * <p>
 * This simple implementation is subject to change as known and assumed mappings expand.
 */
public class GreekCharMap extends CharMap {
    public static GreekCharMap getInstance() {
        return INSTANCE;
    }

    private GreekCharMap() {
        super("com/braneria/common/text/Greek.properties");
    }
    /**
     * Built eagerly when the class loads, so a failed resource load surfaces as a class
     * initialization error.
     */
    private static final GreekCharMap INSTANCE = new GreekCharMap();
}
