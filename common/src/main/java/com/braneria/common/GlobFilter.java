package com.braneria.common;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** glob is used to match directory and shell globs ("foo", "f*r", "fo?").
 *  "**" does not work, it will be treated as a single directory level.
 */
public class GlobFilter implements FilenameFilter {
    private File _dir;
    private final Pattern _pat;

    public GlobFilter(File dir, String glob) {
        _dir = dir;
        _pat = globToRegex(glob);
    }

    public void setParent(File dir) {
        _dir = dir;
    }

    /**
     * Literal runs stay inside \Q...\E so regex characters in names match as themselves, e.g.
     * "f*r" becomes ^\Qf\E.*\Qr\E$.
     */
    public static Pattern globToRegex(String glob) {
        StringBuilder pat = new StringBuilder("^\\Q");
        // Returning the delimiters makes each * and ? its own token, so "**" becomes .*.*, the
        // same as "*".
        StringTokenizer strtok = new StringTokenizer(glob, "*?", true);
        while (strtok.hasMoreTokens()) {
            String tok = strtok.nextToken();
            // "?" becomes ., which matches exactly one character.
            if (tok.equals("*")) pat.append("\\E.*\\Q");
            else if (tok.equals("?")) pat.append("\\E.\\Q");
            else pat.append(tok);
        }
        pat.append("\\E$");
        return Pattern.compile(pat.toString());
    }

    @Override
    public boolean accept(File dir, String name) {
        // Only names directly in _dir match. With a null _dir everything is rejected until
        // setParent is called.
        if (dir.equals(_dir)) {
            Matcher m = _pat.matcher(name);
            return m.matches();
        } else {
            // glob only works one level at a time. Call setParent before each level.
            return false;
        }
    }
}
