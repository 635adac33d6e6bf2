package com.braneria.common.text;

/**
 * Return value for CharMap mappings.
 * @see CharMap#map(char)
 */
class CharMapResult {
    public String toString() {
        // A nested map is printed on the following line.
        return " _translated = " + _translated + (_submap == null ? "" : "\n" + _submap);
    }


    /**
     * Determine if this character/string can be mapped to the next additional character in the input, or results in a final
     * string.
     * @return true if no further mapping can be done on the future input
     */
    boolean isEnd() {
        // A node can hold both a string and a submap. Only the submap decides whether it is an
        // end, so _translated may be null or a shorter match.
        return _submap == null;
    }

    /**
     * Get the string corresponding to the input that lead to this result.
     * @return the final result of the mapping, or null if a longer match exists.
     */
    String getString() {
        return _translated;
    }

    /**
     * Query the sub-maximal matches for more
     * @return what a future next input character maps to.
     */
    CharMap getMapping() {
        return _submap;
    }

    /**
     * Construct a CharMapResult that represents that its preceding characters mapped to a final result
     * @param result the mapping from all the preceding characters
     */
    CharMapResult(String result) {
        _translated = result;
        _submap = null;
    }

    /**
     * Construct a CharMapResult that represents that its preceding characters had no final mapping, but can be composed with
     * later characters.
     * @param submap the mapping of continued input from the preceding characters
     */
    CharMapResult(CharMap submap) {
        _translated = null;
        _submap = submap;
    }

    void setString(String s) {
        _translated = s;
    }

    void addMapping(String in, String out) {
        // The submap is created lazily, turning a terminal node into a prefix node while keeping
        // _translated as the shorter match.
        if (_submap == null)
            _submap = new CharMap();
        
        _submap.addMapping(in, out);
    }

    private String _translated;
    private CharMap _submap;
}
