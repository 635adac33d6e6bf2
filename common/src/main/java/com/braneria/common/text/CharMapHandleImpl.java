package com.braneria.common.text;

import org.apache.log4j.Logger;

/**
 * An implementation of CharMapHandle.
 */
public class CharMapHandleImpl extends CharMapHandle {
    /**
     * Process a character.
     * @param in a single character
     * @return null if still working on it, otherwise what to put on the target document
     */
    public String type(char in) {
        final CharMapResult r = _current.map(in);

        // No continuation from here. Buffered text is flushed, then this character is retyped from
        // the root. After the reset it cannot be partial, so the recursion is only one level deep.
        if (r == null) {
            if (isPartial()) {
                final String committed = commit();
                final String remainder = type(in); // some recursion!
                if (remainder == null)
                    return committed;
                else
                    return committed + remainder;
            }
            else {
                // this character was useless to us. Pass it along unscathed
                reset();
                return String.valueOf(in);
            }
        }
        else if (r.isEnd()) {
            reset();
            return r.getString();
        }
        else {
            // Descends into the submap and keeps buffering. Returns null below.
            move(r, in);
        }

        // still accumulating input
        return null;
    }

    public String commit() {
        // Returns null when nothing is buffered.
        if (isPartial()) {
            final String ret = history().toString();
            reset();
            return ret;
        }
        else {
            return null;
        }
    }

    /**
     * Always discards all accumulated text.
     * @return if there was meaningful text to cancel
     */
    public boolean cancel() {
        final boolean ret = isPartial();
        reset();
        return ret;
    }

    boolean isPartial() {
        // This is a reference comparison: it is true whenever the handle sits below the root map.
        return _base != _current;
    }

    StringBuilder history() {
        return _buf;
    }

    void reset() {
        _buf.setLength(0);
        _current = _base;
    }

    // Various implementation facets

    void move(CharMapResult r, char in) {
        // A node with its own string is a shorter match that replaces the buffer. With "a"→"A" and
        // "ab"→"B", typing a, b gives "B", while typing a, c gives "A" + "c".
        _current = r.getMapping();

        final String shorterPossibility = r.getString();
        if (shorterPossibility != null) {
            _buf.setLength(0);
            _buf.append(shorterPossibility);
        }
        else {
            _buf.append(in);
        }
    }

    CharMapHandleImpl(CharMap mapping) {
        _base = mapping;
        _current = _base;
    }

    private static final Logger log = Logger.getLogger(CharMapHandle.class);
    private final CharMap _base;
    private CharMap _current;
    private StringBuilder _buf = new StringBuilder();
}
