/*
 * Stores a trie from input character sequences to output strings: each level maps one character to
 * a CharMapResult that can hold a finished string, a child CharMap for longer inputs, or both.
 * Mappings are loaded from Properties, either passed in or read from a classpath resource.
 * newHandle returns a CharMapHandleImpl that walks this trie one typed character at a time.
 */
package com.braneria.common.text;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A mapping of characters to other characters or strings.
 * <p>
 * Input sequences of more than one character are stored as nested maps, one level per character.
 */
public class CharMap {
    public void addMappings(Properties props) {
        for (Enumeration en = props.propertyNames(); en.hasMoreElements();) {
            String key = (String) en.nextElement();
            addMapping(key, props.getProperty(key));
        }
    }

    public CharMapHandle newHandle() {
        return new CharMapHandleImpl(this);
    }

    public CharMap(Properties props) {
        this();
        addMappings(props);
    }

    public CharMap() {
    }

    public CharMap(String filename) {
        this();

        Properties props = new Properties();

        // try-with-resources closes the stream, and a read failure is rethrown as
        // IllegalArgumentException so callers need not catch a checked exception.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(filename)) {
            props.load(in);
        }
        catch (IOException e) {
            throw new IllegalArgumentException(e);
        }

        addMappings(props);
    }

    CharMapResult map(char c) {
        return _map.get(c);
    }

    /**
     * Example: adding "a"->"x" stores a result with string x, and a later "ab"->"y" finds that
     * result and adds "b" to its submap, so "a" keeps x and can also continue. An empty key throws
     * from charAt(0).
     */
    public void addMapping(String in, String out) {
        final char c = in.charAt(0);
        CharMapResult r = _map.get(c);

        if (r == null) {
            if (in.length() == 1) {
                r = new CharMapResult(out);
            }
            else {
                CharMap child = new CharMap();
                child.addMapping(in.substring(1), out);
                r = new CharMapResult(child);
            }
            
            _map.put(c, r);

        }
        else {
            // A repeated single-character key overwrites the previous string but keeps any longer
            // continuations already stored.
            if (in.length() == 1) {
                r.setString(out);
            }
            else {
                r.addMapping(in.substring(1), out);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        for (Map.Entry<Character, CharMapResult> ent : _map.entrySet()) {
            buf.append(ent.getKey() + ": " + ent.getValue());
        }

        return buf.toString();
    }

    private Map<Character, CharMapResult> _map = new HashMap<Character, CharMapResult>();

}
