package com.braneria.common.text;

/**
 * "Unmapping" implied by using ASCII to describe a character that is not Latin.
 */
public class LatinCharMap extends CharMap {
    public static LatinCharMap getInstance() {
        return INSTANCE;
    }

    private LatinCharMap() {
        super("com/braneria/common/text/Latin.properties");
    }
    /**
     * Built once when the class loads, from its classpath resource.
     */
    private static final LatinCharMap INSTANCE = new LatinCharMap();
}
