package com.braneria.common.text;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Extend another CharMapHandle with ability to intercept certain characters.
 */
public class FilteringCharMapHandle extends CharMapHandle {
    public void addIgnore(char c) {
        _ignore.add(c);
    }

    public void addCancel(char c) {
        _cancel.add(c);
    }

    public void addCommit(char c) {
        _commit.add(c);
    }


    /**
     * Process a character.
     * @param in a single character
     * @return null if still working on it, otherwise what to put on the target document
     */
    public String type(char in) {
        // The sets are checked in order ignore, cancel, commit, so a character present in several
        // follows the first. An ignored character is dropped and never reaches the proxy.
        if (_ignore.contains(in))
            return null;
        if (_cancel.contains(in)) {
            // cancel's result is discarded, and the cancel character itself never reaches the
            // document.
            _proxy.cancel();
            return null;
        }
        if (_commit.contains(in)) {
            // The commit character is consumed; only the buffered text is returned, or null when
            // there is none.
            return _proxy.commit();
        }

        return _proxy.type(in);
    }

    public String commit() {
        return _proxy.commit();
    }

    /**
     * Always discards all accumulated text.
     * @return if there was meaningful text to cancel
     */
    public boolean cancel() {
        return _proxy.cancel();
    }


    static {
        Set<Character> set;

        set = new HashSet<Character>();
        DEFAULT_IGNORES = Collections.unmodifiableSet(set);

        set = new HashSet<Character>();
        // By default backspace discards pending input, and nothing is ignored or committed
        // specially.
        set.add('\b');
        DEFAULT_CANCELS = Collections.unmodifiableSet(set);

        set = new HashSet<Character>();
        DEFAULT_COMMITS = Collections.unmodifiableSet(set);
    }
    public static Set<Character> DEFAULT_IGNORES;
    public static Set<Character> DEFAULT_CANCELS;
    public static Set<Character> DEFAULT_COMMITS;

    // Construction

    /**
     * @param proxy the CharMapHandle supplying all the real data
     */
    public FilteringCharMapHandle(CharMapHandle proxy) {
        _proxy = proxy;
    }

    // modifiable copies of the defaults, so the add methods work per instance
    private Set<Character> _ignore = new HashSet<Character>(DEFAULT_IGNORES);
    private Set<Character> _cancel = new HashSet<Character>(DEFAULT_CANCELS);
    private Set<Character> _commit = new HashSet<Character>(DEFAULT_COMMITS);

    private CharMapHandle _proxy;

}
