package com.braneria.common.text;

/**
 * Interface to one incidence of using a CharMap for an application.
 * <p>
 * Unlike a transaction elsewhere in Computer Science, a CharMapHandle has no rollback abilities.
 * Rather, it has an buffer of input, and only when a match is found for that input does the buffer get flushed, and the
 * translation is appended to the current document state.
 */
public abstract class CharMapHandle {
    /**
     * Process a word of characters.
     * @param in the characters to process
     * @return the full result appropriate for appending to the document.
     */
    public String type(String in) {
        // Results of type(char) are concatenated and nulls skipped. Characters still buffered
        // after the last one are not flushed; call commit() for those. Empty input gives "".
        final char[] chars = in.toCharArray();

        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            String result = type(chars[i]);
            if (result != null)
                buf.append(result);
        }

        return buf.toString();
    }

    /**
     * A newly-typed character.
     * @param in the character just typed
     * @return a String to be placed on the document, or null for nothing to do on the document yet
     */
    abstract public String type(char in);

    /**
     * If there is any accumulated text, stop processing it as input, and commit it as final output.
     * @return what to place on the document
     */
    abstract public String commit();

    /**
     * If there is any accumulated text, discard it and return true, otherwise return false.
     * The final rendering is up to the caller
     */
    abstract public boolean cancel();

}
