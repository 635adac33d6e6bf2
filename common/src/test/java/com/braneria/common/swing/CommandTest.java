/*
 * Builds Command actions with this object as their target and checks what they read from
 * AppDefaults and which target method they call. The save overloads and explode are the methods a
 * Command finds by name. save records each event it receives in _calls, so a test can see which
 * call arrived and with what source. JUnit makes a new instance for each test, so _calls starts
 * empty every time.
 */
package com.braneria.common.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.KeyStroke;

import org.junit.Test;

public class CommandTest {
    public final List<Object> _calls = new ArrayList<Object>();

    public void save(ActionEvent ev) {
        _calls.add(ev);
    }

    public void save(FocusEvent ev) {
        _calls.add(ev);
    }

    /**
     * Lets a test see how Command reports an exception thrown by its target method.
     */
    public void explode(ActionEvent ev) {
        throw new IllegalStateException("boom");
    }

    @Test
    public void commandTakesItsNameFromAppDefaultsAndCallsItsTarget() {
        AppDefaults defaults = new AppDefaults(CommandTest.class);
        Command save = new Command(this, "save", defaults);
        // The save.* keys of the bundle give these values; a key the bundle lacks, such as the
        // long description, stays null.
        assertEquals("Save", save.getValue(Action.NAME));
        assertEquals("Save the file", save.getValue(Action.SHORT_DESCRIPTION));
        assertNull(save.getValue(Action.LONG_DESCRIPTION));
        assertEquals(KeyStroke.getKeyStroke("control S"), save.getValue(Action.ACCELERATOR_KEY));
        assertEquals(KeyEvent.VK_S, save.getValue(Action.MNEMONIC_KEY));
        // The small icon is two pixels wide, which shows that the bundle's icon resource was found
        // and loaded.
        assertEquals(2, ((javax.swing.Icon) save.getValue(Action.SMALL_ICON)).getIconWidth());

        JButton button = new JButton(save);
        assertEquals("Save", button.getText());
        button.doClick();
        assertEquals(1, _calls.size());
        // The recorded event's source is the button, so Command passes the click's own event
        // through to save(ActionEvent).
        assertSame(button, ((ActionEvent) _calls.get(0)).getSource());

        FocusEvent lost = new FocusEvent(button, FocusEvent.FOCUS_LOST);
        // The four-argument form with a null last argument still sends focusLost to
        // save(FocusEvent) with the same event object.
        new Command(this, "save", new AppDefaults(CommandTest.class.getName() + "_bundle"), null).focusLost(lost);
        assertSame(lost, _calls.get(1));
    }

    @Test
    public void commandsWithoutKeysTargetsOrMethods() {
        AppDefaults defaults = new AppDefaults(CommandTest.class);
        assertNull(defaults.getIcon("missing"));
        assertNull(defaults.getKeyCode("missing"));
        Command unnamed = new Command(this, "save", defaults, null);
        // With null as the fourth argument the name is expected to be the text NULL rather than
        // Save.
        assertEquals("NULL", unnamed.getValue(Action.NAME));
        // With a null target, actionPerformed neither calls anything nor throws, so nothing is
        // recorded.
        new Command(null, "save", defaults).actionPerformed(null);
        assertEquals(0, _calls.size());
        try {
            new Command(this, "nothing", defaults).actionPerformed(null);
            fail();
        } catch (RuntimeException e) {
            // A target method that does not exist surfaces as a RuntimeException whose cause is
            // the NoSuchMethodException.
            assertEquals(NoSuchMethodException.class, e.getCause().getClass());
        }
        try {
            new Command(this, "explode", defaults).actionPerformed(null);
            fail();
        } catch (RuntimeException e) {
            // The target's own exception is expected two causes below the RuntimeException that is
            // caught.
            assertEquals("boom", e.getCause().getCause().getMessage());
        }
        assertNotNull(defaults.get("save.tip"));
    }
}
