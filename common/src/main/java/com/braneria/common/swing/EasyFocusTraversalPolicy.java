/*
 * Focus order follows the sequence of add calls rather than layout. add keeps two lists, the
 * forward one in insertion order and the backward one reversed, so both directions use one walk:
 * skip up to the current component by identity, then return the next one that the inherited accept
 * allows. If current is missing or nothing acceptable follows, the walk wraps to the first or last
 * acceptable component; with components A, B, C, moving forward from C returns A.
 */
package com.braneria.common.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus traversal policy that follows the order in which components were added.
 */
public class EasyFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
    private final List<Component> _forward = new LinkedList<>();
    private final List<Component> _backward = new LinkedList<>();

    public EasyFocusTraversalPolicy() {
    }

    public Component getComponentAfter(Container container, Component current) {
        Iterator<Component> i = _forward.iterator();
        while (i.hasNext()) {
            Component c = i.next();
            // If current is not in the list this loop drains the iterator, and the result falls
            // through to the wrap-around.
            if (c == current) break;
        }
        while (i.hasNext()) {
            Component c = i.next();
            if (accept(c)) return c;
        }
        return getFirstComponent(container);
    }

    public Component getComponentBefore(Container container, Component current) {
        Iterator<Component> i = _backward.iterator();
        while (i.hasNext()) {
            Component c = i.next();
            if (c == current) break;
        }
        while (i.hasNext()) {
            Component c = i.next();
            if (accept(c)) return c;
        }
        return getLastComponent(container);
    }

    public Component getDefaultComponent(Container container) {
        return getFirstComponent(container);
    }

    public Component getFirstComponent(Container container) {
        for (Component c : _forward) {
            if (accept(c)) return c;
        }
        // Null when no added component is acceptable.
        return null;
    }

    public Component getLastComponent(Container container) {
        for (Component c : _backward) {
            if (accept(c)) return c;
        }
        return null;
    }

    public void add(Component c) {
        _forward.add(c);
        // Prepending keeps the backward list the exact reverse of the forward list.
        _backward.add(0, c);
    }
}
