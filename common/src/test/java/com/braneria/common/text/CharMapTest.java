/*
 * Checks the key maps that turn typed characters into text. A CharMapHandle holds back input that
 * could still grow into a longer key and returns output only once that input is settled. commit
 * flushes what is held and cancel drops it. sample builds a small map with the nested keys a, ab
 * and abc so the longest-match and fallback rules can be seen.
 */
package com.braneria.common.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

public class CharMapTest {
    @Test
    public void greekMapTurnsTypedLatinIntoGreek() {
        CharMapHandle h = GreekCharMap.getInstance().newHandle();
        // The handle keeps its state between calls, so the final p of the second call stays
        // pending until commit flushes it.
        assertEquals("\u0398\u03b5\u03bf\u0301\u03c2 \u03c7\u03b1\u03b9\u0342\u03c1\u03b5", h.type("Theo/j chai=re"));
        assertEquals("\u03b1\u0313\u0345\u03c8\u03c6", h.type("a)|psphp"));
        assertEquals("\u03c0", h.commit());
    }

    @Test
    public void latinMapTurnsGreekBackIntoItsKeys() {
        CharMapHandle h = LatinCharMap.getInstance().newHandle();
        // The reverse map turns each Greek character and combining mark back into the keys that
        // type it.
        assertEquals("Theo/j chai=re ps\\", h.type("\u0398\u03b5\u03bf\u0301\u03c2 \u03c7\u03b1\u03b9\u0342\u03c1\u03b5 \u03c8\u0300"));
    }

    private static CharMap sample() {
        Properties p = new Properties();
        p.setProperty("ab", "B");
        p.setProperty("a", "A");
        p.setProperty("abc", "C");
        p.setProperty("xy", "Y");
        return new CharMap(p);
    }

    @Test
    public void longestMatchWinsAndShorterMatchesFallBack() {
        CharMapHandle h = sample().newHandle();
        // a and b give null because ab could still become abc; c completes abc and gives C at
        // once.
        assertNull(h.type('a'));
        assertNull(h.type('b'));
        assertEquals("C", h.type('c'));
        // The string form returns empty text where the char form returned null, and ab is held
        // back because it could still become abc.
        assertEquals("", h.type("ab"));
        // d cannot extend ab, so the pending ab comes out as B, followed by the unmatched d.
        assertEquals("Bd", h.type('d'));
        // a comes out as A once q shows it cannot grow, and q, which begins no key, passes
        // through.
        assertEquals("Aq", h.type("aq"));
        // x begins xy but z does not follow it, and x alone is no key, so both pass through
        // unchanged.
        assertEquals("xz", h.type("xz"));
        assertEquals("-", h.type('-'));
    }

    @Test
    public void commitFlushesAndCancelDiscardsPendingInput() {
        CharMapHandle h = sample().newHandle();
        h.type('x');
        // commit emits the pending x unmapped, since x alone has no mapping; a second commit has
        // nothing held and returns null.
        assertEquals("x", h.commit());
        assertNull(h.commit());
        h.type("ab");
        // cancel returns true only when it dropped pending input.
        assertTrue(h.cancel());
        assertFalse(h.cancel());
        // After the cancel no stale a or b is left to spoil the next match.
        assertEquals("Y", h.type("xy"));
    }

    @Test
    public void filteringHandleIgnoresCancelsAndCommits() {
        // The wrapper acts on the chosen characters itself and passes every other character to the
        // wrapped handle.
        FilteringCharMapHandle h = new FilteringCharMapHandle(sample().newHandle());
        h.addIgnore('_');
        h.addCommit(' ');
        h.addCancel('!');
        // The ignored _ inside x_y is dropped, so xy still matches.
        assertEquals("Y", h.type("x_y"));
        h.type('a');
        // Space, the commit character, flushes the pending a as A; with nothing pending the next
        // space returns null.
        assertEquals("A", h.type(' '));
        assertNull(h.type(' '));
        // The cancel character ! drops the pending a, so only abc is matched.
        assertEquals("C", h.type("a!abc"));
        h.type('x');
        // Backspace on a pending x returns null and leaves nothing that changes the xy typed next.
        assertNull(h.type('\b'));
        assertEquals("Y", h.type("xy"));
        h.type('x');
        // The wrapper's own cancel and commit act on input the wrapped handle holds.
        assertTrue(h.cancel());
        h.type('x');
        assertEquals("x", h.commit());
    }
}
