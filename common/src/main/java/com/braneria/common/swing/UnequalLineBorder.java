package com.braneria.common.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import org.apache.log4j.Logger;

/**
 * A border with one thickness of lines on each side.
 * To paint a double border, use an Outside line border of thickness 1 with this as inside.
 */
public class UnequalLineBorder extends AbstractBorder {
    private static final long serialVersionUID = 42L;
    private static final Logger log = Logger.getLogger(UnequalLineBorder.class);

    /**
     * Construct a line border of one color with a separate thickness for each side.
     * @param lineColor the color of the border line
     */
    public UnequalLineBorder(Color lineColor, int n, int e, int s, int w) {
        _lineColor = lineColor;
        _n = n;
        _e = e;
        _s = s;
        _w = w;
        _insets = new Insets(_n, _w, _s, _e);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Both debug lines run on every repaint.
        log.debug("paint called with x = " + x + ", y = " + y + ", width = " + width + ", height = " + height);
        log.debug("painting border of " + _n + "," + _e + "," + _s + "," + _w);
        g.setColor(_lineColor);

        // The top strip is _n rows and the west strip _w columns, both starting at (x, y). Corners
        // are filled twice in the same color.
        g.fillRect(x, y, width, _n);
        g.fillRect(x, y + height - _s, width, _s);
        g.fillRect(x, y, _w, height);
        g.fillRect(x + width - _e, y, _e, height);
    }

    /**
     * The same Insets instance is returned on every call.
     */
    @Override
    public Insets getBorderInsets(Component c) {
        return _insets;
    }

    /**
     * False because only the strips are filled and the rest of the border area is left unpainted.
     */
    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    private final Color _lineColor;
    private final int _n, _e, _s, _w;
    private final Insets _insets;
}
