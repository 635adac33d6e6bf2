/*
 * Drives SampleGUI and Marquee directly rather than through real input. find walks a component
 * tree and type sends KEY_TYPED events straight to a component. For Marquee, the test reads its
 * private _message and _leaving fields by reflection and advances it one scroll() step at a time.
 * Each check therefore depends only on the step count and on text widths in a fixed monospaced
 * font.
 */
package com.braneria.common.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DemosTest {
    /**
     * Looks at each child before descending into it and returns the first match; the container
     * passed in is never itself tested.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each character goes out as a KEY_TYPED event with an undefined key code, and dispatchEvent
     * delivers it at once rather than through the event queue.
     */
    private static void type(Component target, String keys) {
        for (char c : keys.toCharArray())
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    }

    @Test
    public void sampleGuiTypesGreekAndChangesFonts() throws Exception {
        // Results leave the event thread in arrays, because the lambda can only capture
        // effectively final variables.
        final String[] typed = new String[2];
        final Font[] font = new Font[1];
        // All Swing work runs on the event dispatch thread; invokeAndWait returns only when the
        // task is done and rethrows a failure wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                SampleGUI gui = new SampleGUI();
                MappedTextField field = find(gui.getContentPane(), MappedTextField.class);
                // The typed Latin keys are expected to come back as Greek characters, which the
                // assertions below compare as escapes.
                type(field, "chai/rete");
                typed[0] = field.getText();
                MappedTextArea area = find(gui.getContentPane(), MappedTextArea.class);
                type(area, "Theo/j");
                typed[1] = area.getText();
                // Choosing Dioxipe is expected to give the label that font's family at size 24.
                find(gui.getContentPane(), FontChooser.class).setFont("Dioxipe");
                font[0] = find(gui.getContentPane(), JLabel.class).getFont();
                gui.dispose();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("\u03c7\u03b1\u03b9\u0301\u03c1\u03b5\u03c4\u03b5", typed[0]);
        assertEquals("\u0398\u03b5\u03bf\u0301\u03c2", typed[1]);
        assertEquals(24, font[0].getSize());
        assertEquals(FontUtil.loadFont("Dioxipe normal.ttf").getFamily(), font[0].getFamily());
    }

    @SuppressWarnings("unchecked")
    private static List<String> leaving(Marquee m) throws Exception {
        Field f = Marquee.class.getDeclaredField("_leaving");
        f.setAccessible(true);
        List<String> ret = new ArrayList<String>();
        for (MarqueeMessage mm : (Queue<MarqueeMessage>) f.get(m)) ret.add(mm.msg);
        return ret;
    }

    private static String current(Marquee m) throws Exception {
        Field f = Marquee.class.getDeclaredField("_message");
        f.setAccessible(true);
        return (String) f.get(m);
    }

    /**
     * Each scroll() call moves the marquee on by one step.
     */
    private static void tick(Marquee m, int n) {
        for (int i = 0; i < n; i++) m.scroll();
    }

    @Test
    public void marqueeQueuesMessagesAndLetsEachLeave() throws Exception {
        Marquee m = new Marquee(100, 20);
        m.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        // w, the pixel width of first, sets the count: the test expects second to take over on
        // step w + 10 and not on step w + 9.
        int w = m.getFontMetrics(m.getFont()).stringWidth("first");
        m.scroll("first");
        m.scroll("second");
        tick(m, w + 9);
        assertEquals("first", current(m));
        tick(m, 1);
        assertEquals("second", current(m));
        // The replaced message keeps scrolling out and waits in the leaving queue meanwhile.
        assertEquals(Arrays.asList("first"), leaving(m));
        // A flash lasting a minute holds the marquee still, so even after w + 200 steps first is
        // still leaving.
        m.flash("hi", 60000);
        tick(m, w + 200);
        assertEquals(Arrays.asList("first"), leaving(m));
        // Once unflashed, w + 100 more steps let first finish leaving and empty the queue.
        m.unflash();
        tick(m, w + 100);
        assertEquals(Arrays.asList(), leaving(m));
    }

    @Test
    public void aShortMessageLeavingFirstLeavesALongOneScrolling() throws Exception {
        Marquee m = new Marquee(100, 20);
        m.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        String longMessage = "a long message that is far wider than the marquee itself";
        // The long message is wider than the 100-pixel marquee, so it is still crossing when
        // scrollNow cuts in.
        m.scroll(longMessage);
        tick(m, 5);
        m.scrollNow("a");
        tick(m, 5);
        m.scrollNow("b");
        tick(m, m.getFontMetrics(m.getFont()).stringWidth("a") + 100);
        // After b replaces a, the short a has already left, while the long message is expected to
        // be still leaving.
        assertEquals(Arrays.asList(longMessage), leaving(m));
    }
}
